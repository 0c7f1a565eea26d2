package com.melritix.ds;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.DsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server of stubs/server, started once on a
 * free port (ds.server points at it) and back to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class AppTest {
    protected static DsServer server;

    @Before
    public void startServer() throws Exception {
        // x.Ext.init keeps the first application it is given; Robolectric makes one a test.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        if (server == null) {
            server = DsServer.start(0, "stubs/server/data.json");
            System.setProperty("ds.server", server.base());
        } else {
            server.reset();
        }
    }

    /** Stops the server, as when the network is down, until online(). */
    protected static void offline() {
        server.stop();
    }

    /** Starts the server again on the port the app was given, with the seed data. */
    protected static void online() {
        server = DsServer.start(URI.create(System.getProperty("ds.server")).getPort(), "stubs/server/data.json");
    }

    /** Runs the main looper, where the replies arrive, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // the app's clock moves on with the wait, so frames and delayed posts run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static JSONObject row(String table, String id) {
        for (int i = 0; i < server.table(table).size(); i++) {
            if (id.equals(server.table(table).getJSONObject(i).getString("id"))) {
                return server.table(table).getJSONObject(i);
            }
        }
        throw new AssertionError("no " + id + " in " + table);
    }

    /** The first view of the type under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the Snackbar the activity shows, or null. */
    protected static String snackbar(Activity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the tip dialog whose content holds the words. */
    protected static MaterialDialog tipDialog(String words) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains(words));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** A row of the server's data read into one of the app's models. */
    protected static <T> T entity(String table, String id, Class<T> clazz) {
        return JSON.parseObject(row(table, id).toJSONString(), clazz);
    }

    /** Lets the frames run that lay out views changed since. */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A finger drag of dy pixels on the view: down, two moves, up. */
    protected static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, 300 + dy * Math.min(i, 2) / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Logs the student in as LoginActivity leaves it: the student JSON under LOGIN. */
    protected static void login(String studentId) {
        JSONObject student = (JSONObject) row("students", studentId).clone();
        student.remove("password");
        SharePreMange.getInstace(RuntimeEnvironment.getApplication()).putString(SharePreKey.LOGIN, student.toJSONString());
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> clazz) {
        return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap as a user makes it; xUtils drops an @Event click within 300 ms of the last one. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
