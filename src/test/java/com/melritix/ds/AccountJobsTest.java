/*
 * Drives LoginActivity and EditUserActivity against the seeded server and checks both the screen
 * and the stored state: the LOGIN preference, the application's login state and rows in the
 * server's students table. Each test types into the form, taps through AppTest.click, then waits
 * on the main looper for a toast or for the activity to finish.
 */
package com.melritix.ds;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.melritix.ds.acitivity.EditUserActivity;
import com.melritix.ds.acitivity.LoginActivity;
import com.melritix.ds.acitivity.MainActivity;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: logging in, editing the profile and logging out. */
public class AccountJobsTest extends AppTest {

    private static String login() {
        // Reads the JSON saved under LOGIN. The refusal test expects an empty string here when
        // nothing has been saved.
        return SharePreMange.getInstace(RuntimeEnvironment.getApplication()).getString(SharePreKey.LOGIN);
    }

    private static void fill(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity, R.id.login);
    }

    @Test
    public void job5_loginKeepsTheStudentOrShowsTheRefusal() {
        LoginActivity activity = start(LoginActivity.class);
        // A wrong password comes first: the toast must appear and the activity must stay open. The
        // same form is then refilled with the right password.
        fill(activity, "13800000001", "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        fill(activity, "13800000001", "123456");
        waitFor(activity::isFinishing);
        assertTrue(((MainApplication) RuntimeEnvironment.getApplication()).isLogin());
        // ds1 is the driving school of the seeded student who owns this phone number.
        assertEquals("ds1", ((MainApplication) RuntimeEnvironment.getApplication()).getStudent().getDriverSchoolId());
    }

    @Test
    public void loginFormRefusesEmptyOrMalformedInputBeforeAsking() {
        LoginActivity activity = start(LoginActivity.class);
        // Each row holds a phone, a password and the expected toast. Each toast is checked right
        // after the tap with no wait, because these refusals come before any request.
        String[][] cases = {{"", "123456", "手机号码不能为空"}, {"12345", "123456", "手机号码格式错误"},
                {"13800000001", "", "密码不能为空"}};
        for (String[] form : cases) {
            fill(activity, form[0], form[1]);
            assertEquals(form[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the three cases stored a login.
        assertEquals("", login());
    }

    @Test
    public void job6_editProfileThenLogOut() {
        // The login state is planted directly instead of going through the login form.
        login("s1");
        EditUserActivity activity = start(EditUserActivity.class);
        assertEquals(row("students", "s1").getString("username"), text(activity, R.id.username));
        ((EditText) activity.findViewById(R.id.username)).setText("新名字");
        ((RadioGroup) activity.findViewById(R.id.sex)).check(R.id.sex_female);
        click(activity, R.id.save);
        waitFor(activity::isFinishing);
        assertEquals("新名字", row("students", "s1").getString("username"));
        // Checking the female button is expected to store sex as 1.
        assertEquals(1, row("students", "s1").getIntValue("sex"));
        // Saving also rewrites the stored LOGIN JSON with the new name.
        assertTrue(login().contains("新名字"));

        // Logout uses a fresh activity. Afterwards, a newly started MainActivity's drawer must
        // show the login prompt text again.
        activity = start(EditUserActivity.class);
        click(activity, R.id.logout);
        assertTrue(activity.isFinishing());
        assertEquals("立即登录", text(start(MainActivity.class), R.id.user_name));
    }
}
