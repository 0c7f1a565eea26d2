/*
 * Drives ordering end to end: the pay form for a new order, the order page and its status display,
 * then the comment, report and feedback forms, checking the screens and the rows the test server
 * stores. Helpers build each form from fixture rows and open a student's order page once it has
 * loaded. They also read toolbar menu items and drawable resource ids, so that the status
 * rendering can be compared. The submit tests wait for the activity to finish before reading the
 * new row.
 */
package com.melritix.ds;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritix.ds.acitivity.CommentActivity;
import com.melritix.ds.acitivity.FeedBackActivity;
import com.melritix.ds.acitivity.MyOrderActivity;
import com.melritix.ds.acitivity.PayActivity;
import com.melritix.ds.acitivity.ReportActivity;
import com.melritix.ds.model.DriverSchoolEntity;
import com.melritix.ds.model.OrderEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-15: paying for a new order, the order page, comments, reports and feedback. */
public class OrderJobsTest extends AppTest {

    /**
     * Fills the extras PayActivity reads: school ds1 as an entity, plus coaches c1 and c3 with
     * their names from the coaches table.
     */
    private static PayActivity payForm() {
        login("s2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("driverSchoolEntity", entity("schools", "ds1", DriverSchoolEntity.class))
                .putExtra("coachTwoId", "c1").putExtra("coachTwoName", row("coaches", "c1").getString("name"))
                .putExtra("coachThreeId", "c3").putExtra("coachThreeName", row("coaches", "c3").getString("name"));
        return start(PayActivity.class, intent);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns only once ll_order is visible, the point where the order content has been shown.
     */
    private static MyOrderActivity order(String studentId) {
        login(studentId);
        MyOrderActivity activity = start(MyOrderActivity.class);
        waitFor(() -> activity.findViewById(R.id.ll_order).getVisibility() == View.VISIBLE);
        frames();
        return activity;
    }

    /**
     * The cancel action is a toolbar menu item, so its visibility is read from the menu, not from
     * a view.
     */
    private static MenuItem cancelItem(MyOrderActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.common_toolbar)).getMenu().findItem(R.id.cancelOrder);
    }

    /**
     * Gives the resource id a drawable was created from, taken from the background when background
     * is true and from the ImageView's image otherwise, so that mipmap ids can be compared.
     */
    private static int resId(View view, boolean background) {
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void job11_payCreatesTheOrderAndHandsItToAlipay() {
        PayActivity activity = payForm();
        assertEquals(row("students", "s2").getString("phone"), text(activity, R.id.phone));
        // s2's phone is prefilled; clicking img_btn_fenqi switches the shown price to the school's
        // fenqiPrice in the form ￥N元.
        click(activity, R.id.img_btn_fenqi);
        int fenqiPrice = row("schools", "ds1").getIntValue("fenqiPrice");
        assertEquals("￥" + fenqiPrice + "元", text(activity, R.id.price));
        type(activity, R.id.name, "王小明");
        click(activity, R.id.button);
        // Submitting is expected to show the payment-failed toast and still open the order page.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MyOrderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        // The new order is o7, after the six fixture orders counted in the next test; it carries
        // s2, the fenqiPrice, status 0 and a payContent that includes its outTradeNo.
        JSONObject order = row("orders", "o7");
        assertEquals("s2", order.getString("studentId"));
        assertEquals(fenqiPrice, order.getIntValue("price"));
        assertEquals(0, order.getIntValue("orderStatus"));
        assertTrue(order.getString("payContent").contains(order.getString("outTradeNo")));
    }

    @Test
    public void payFormChecksNamePhoneAndReferrerInOrder() {
        PayActivity activity = payForm();
        // Each row is name, phone, referrer and expected toast, built so that each row trips only
        // the next check in order: empty name, empty phone, a seven-digit phone, then a
        // three-digit referrer.
        String[][] cases = {{"", "13800000002", "", "姓名不能为空"}, {"王小明", "", "", "手机号码不能为空"},
                {"王小明", "1380000", "", "手机号码格式错误"}, {"王小明", "13800000002", "123", "推荐人手机号码格式错误"}};
        for (String[] form : cases) {
            type(activity, R.id.name, form[0]);
            type(activity, R.id.phone, form[1]);
            type(activity, R.id.recommend, form[2]);
            click(activity, R.id.button);
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        // No rejected submit adds an order.
        assertEquals(6, server.table("orders").size());
    }

    @Test
    public void job12_orderShowsItsStatusAndLeadsToCommentAndReport() {
        // s1's order shows the status text of status 4 in the table below; that status permits the
        // subject-two comment but refuses the subject-three one.
        MyOrderActivity activity = order("s1");
        assertEquals("科目二", text(activity, R.id.orderStatus));
        click(activity, R.id.coach_two_evalute);
        Intent comment = nextStarted(activity);
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("c1", comment.getStringExtra("coachId"));
        click(activity, R.id.coach_three_evalute);
        assertEquals("只有进行科目三项目的才能评价哦！", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.driverShool);
        assertEquals("ds1", nextStarted(activity).getStringExtra(ReportActivity.REPORTID));
    }

    @Test
    public void job12_unpaidOrderIsPaidThroughWeChatOrCancelled() {
        MyOrderActivity activity = order("s3");
        // s3's unpaid order o2 offers cancel and shows totalPrice; choosing wxzf and paying waits
        // until the server fills payContent with a seven-field JSON object.
        assertTrue(cancelItem(activity).isVisible());
        assertEquals("未付款", text(activity, R.id.orderStatus));
        assertEquals(row("orders", "o2").getIntValue("totalPrice") + "元", text(activity, R.id.endPrice));
        click(activity, R.id.wxzf);
        click(activity, R.id.pay);
        waitFor(() -> !row("orders", "o2").getString("payContent").isEmpty());
        assertEquals(7, JSON.parseObject(row("orders", "o2").getString("payContent")).size());

        shadowOf(activity).clickMenuItem(R.id.cancelOrder);
        waitFor(activity::isFinishing);
        // Cancelling stores status 8, the cancelled entry in the status table below.
        assertEquals(8, row("orders", "o2").getIntValue("orderStatus"));
    }

    @Test
    public void orderStatusTableSetsTextStepsAndEvaluateGates() {
        // texts, lit and lines are indexed by orderStatus 0 to 10; lit[s] counts the step icons
        // that show their done image, so status 2 lights steps one and two, and statuses 8 to 10
        // light none.
        String[] texts = {"未付款", "订单已支付", "教练联系报名中", "科目一", "科目二", "科目三", "科目四",
                "考试结束,已拿证", "订单已取消", "退款中", "已退款"};
        int[] lit = {0, 1, 2, 3, 3, 3, 3, 4, 0, 0, 0};
        int[] steps = {R.id.progress_one, R.id.progress_two, R.id.progress_three, R.id.progress_four};
        int[][] did = {{R.mipmap.progress_one_not_did, R.mipmap.progress_one_did}, {R.mipmap.progress_two_not_did,
                R.mipmap.progress_two_did}, {R.mipmap.progress_three_not_did, R.mipmap.progress_three_did},
                {R.mipmap.progress_four_not_did, R.mipmap.progress_four_did}};
        // One letter per connector: l is light, h is half light and g is gray; for example status
        // 1, "hgg", half-lights the first line only.
        String[] lines = {"ggg", "hgg", "lhg", "llh", "llh", "llh", "llh", "lll", "ggg", "ggg", "ggg"};
        int[] lineIds = {R.id.progress_line_one, R.id.progress_line_two, R.id.progress_line_three};
        // A single fixture order is reused, and each pass opens a fresh page before pushing the
        // new status through setOrderContent, so only the status differs between passes.
        OrderEntity order = entity("orders", "o1", OrderEntity.class);
        for (int status = 0; status <= 10; status++) {
            MyOrderActivity activity = order("s1");
            order.setOrderStatus(status);
            activity.setOrderContent(order);
            assertEquals(texts[status], text(activity, R.id.orderStatus));
            for (int step = 0; step < 4; step++) {
                // Steps below lit[status] must use the done mipmap; the status in the message
                // tells failing passes apart.
                assertEquals("status " + status, did[step][step < lit[status] ? 1 : 0], resId(activity.findViewById(steps[step]), false));
            }
            for (int i = 0; i < 3; i++) {
                char state = lines[status].charAt(i);
                int image = state == 'l' ? R.mipmap.progress_line_light : state == 'h' ? R.mipmap.progress_line_half_light
                        : R.mipmap.progress_line_gray;
                assertEquals("status " + status, image, resId(activity.findViewById(lineIds[i]), false));
            }
            // Only the unpaid status 0 shows the pay bar and the cancel item.
            assertEquals(status == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.bottom_pay).getVisibility());
            assertEquals(status == 0, cancelItem(activity).isVisible());
            // Statuses 4 and 5 light the subject-two and subject-three evaluate backgrounds
            // respectively; status 3 still refuses subject two, while status 5 lets c3 be
            // commented on.
            if (status == 4 || status == 5) {
                int lightened = status == 4 ? R.id.coach_two_evalute : R.id.coach_three_evalute;
                assertEquals(R.mipmap.evalute_light, resId(activity.findViewById(lightened), true));
            }
            if (status == 3) {
                click(activity, R.id.coach_two_evalute);
                assertEquals("只有进行科目二项目的才能评价哦！", ShadowToast.getTextOfLatestToast());
            }
            if (status == 5) {
                click(activity, R.id.coach_three_evalute);
                assertEquals("c3", nextStarted(activity).getStringExtra("coachId"));
            }
        }
    }

    /**
     * Builds the form for s1 on coach c1, carrying order o1's outTradeNo.
     */
    private static CommentActivity commentForm() {
        login("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("coachName", row("coaches", "c1").getString("name")).putExtra("coachId", "c1")
                .putExtra("outTradeNo", row("orders", "o1").getString("outTradeNo"));
        return start(CommentActivity.class, intent);
    }

    @Test
    public void job13_commentIsPostedWithItsRating() {
        CommentActivity activity = commentForm();
        ((android.view.ViewGroup) activity.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        // The fourth star (child 3) gives the "好" label and is stored as ratingCount 4.
        assertEquals("好", text(activity, R.id.ratingContent));
        type(activity, R.id.comment, "教练很耐心，讲解细致，推荐！");
        click(activity, R.id.submit);
        waitFor(activity::isFinishing);
        // cm8 follows the seven fixture comments.
        JSONObject comment = row("comments", "cm8");
        assertEquals(4, comment.getIntValue("ratingCount"));
        assertEquals("s1", comment.getString("studentId"));
    }

    @Test
    public void commentNeedsTenCharactersThenAStar() {
        CommentActivity activity = commentForm();
        // Nine characters are refused with the ten-character snackbar; ten pass the length check
        // and fail only for the missing star.
        type(activity, R.id.comment, "很好很好很好很好很");
        click(activity, R.id.submit);
        assertEquals("评论要超过十个字哦！", snackbar(activity));
        type(activity, R.id.comment, "很好很好很好很好很好");
        click(activity, R.id.submit);
        frames();
        assertEquals("请点下星星进行评分哦！", snackbar(activity));
        // Neither refused submit stores a comment.
        assertEquals(7, server.table("comments").size());
    }

    @Test
    public void job14_reportIsPosted() {
        login("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.REPORTID, "c1").putExtra(ReportActivity.REPORTNAME, "李教练");
        ReportActivity activity = start(ReportActivity.class, intent);
        assertEquals("被举报人:李教练", text(activity, R.id.report_name));
        // An empty report is refused with a toast before anything is sent; the posted one records
        // the reporter's phone from the s1 row.
        click(activity, R.id.submit);
        assertEquals("请输入点举报内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.feedback, "练车时迟到");
        click(activity, R.id.submit);
        waitFor(activity::isFinishing);
        assertEquals("c1", row("reports", "r1").getString("reportId"));
        assertEquals(row("students", "s1").getString("phone"), row("reports", "r1").getString("phone"));
    }

    @Test
    public void job15_feedbackIsPosted() {
        FeedBackActivity activity = start(FeedBackActivity.class);
        // Text of only spaces counts as empty.
        type(activity, R.id.feedback, "   ");
        click(activity, R.id.submit);
        assertEquals("请输入点意见哦", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.feedback, "希望增加夜间练车");
        click(activity, R.id.submit);
        waitFor(activity::isFinishing);
        assertEquals("希望增加夜间练车", row("feedbacks", "f1").getString("feedback"));
    }
}
