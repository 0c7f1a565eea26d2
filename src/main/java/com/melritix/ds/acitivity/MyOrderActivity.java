/*
 * Loads the logged-in student's driving-course orders and shows the first one: details, prices, a
 * four-step progress bar and status text, plus payment, cancel, coach-rating and report actions.
 * initData fetches the list and calls setOrderContent, which stores the order in orderEntity, sets
 * the cancel menu item and calls setSchedule. The click handlers, the menu and pay all read
 * orderEntity, so they rely on an order having loaded. A payment request returns payment content
 * from the server: Alipay runs on a worker thread and posts a PayResultEvent, and completeOrder
 * receives it on the main thread and reloads the order. The EventBus subscription lasts only from
 * onStart to onStop.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.melritix.ds.MainApplication;
import com.melritix.ds.R;
import com.melritix.ds.event.PayResultEvent;
import com.melritix.ds.model.OrderEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IListDataListener;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.utils.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的订单页面
 *
 */
@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends SimpleBaseActivity {
    /**
     * FAIL/SUCCESS are the PayResultEvent status values, and ZFB/WX the payType values.
     */
    private static final int FAIL = 1;
    private static final int SUCCESS = 0;
    private static final int WX = 2;
    private static final int ZFB = 1;

    @ViewInject(R.id.studentName)
    TextView studentName;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.driverShool)
    TextView driverShool;
    @ViewInject(R.id.coach_two)
    TextView coach_two;
    @ViewInject(R.id.coach_three)
    TextView coach_three;
    @ViewInject(R.id.orderType)
    TextView orderType;
    @ViewInject(R.id.fenqi)
    TextView fenqi;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.orderStatus)
    TextView orderStatus;
    @ViewInject(R.id.orderPrice)
    TextView orderPrice;
    @ViewInject(R.id.totalPrice)
    TextView totalPrice;
    @ViewInject(R.id.endPrice)
    TextView endPrice;

    /**
     * Order currently shown. It is null until the first successful load, and the pay response
     * replaces it.
     */
    private OrderEntity orderEntity;

    //进度条
    @ViewInject(R.id.progress_one)
    ImageView progress_one;
    @ViewInject(R.id.progress_two)
    ImageView progress_two;
    @ViewInject(R.id.progress_three)
    ImageView progress_three;
    @ViewInject(R.id.progress_four)
    ImageView progress_four;

    //进度条横线
    @ViewInject(R.id.progress_line_one)
    ImageView progress_line_one;
    @ViewInject(R.id.progress_line_two)
    ImageView progress_line_two;
    @ViewInject(R.id.progress_line_three)
    ImageView progress_line_three;

    //评价按钮
    @ViewInject(R.id.coach_two_evalute)
    TextView coach_two_evalute;
    @ViewInject(R.id.coach_three_evalute)
    TextView coach_three_evalute;

    /**
     * Kept from onCreateOptionsMenu so that a later order load can show or hide the cancel item.
     * It is null until the menu is created.
     */
    private Menu menu;

    //支付界面布局
    @ViewInject(R.id.bottom_pay)
    RelativeLayout bottom_pay;
    @ViewInject(R.id.wxzf_chooseStatus)
    ImageView wxzf_chooseStatus;
    @ViewInject(R.id.zfb_chooseStatus)
    ImageView zfb_chooseStatus;
    @ViewInject(R.id.payType)
    LinearLayout ll_payType;
    @ViewInject(R.id.ll_order)
    LinearLayout ll_order;
    /**
     * Index into orderEntities of the order to show. Nothing in this class changes it from 0, so
     * the first order in the list is the one displayed.
     */
    private int position = 0;

    /**
     * Payment method sent to the server, either ZFB or WX. The zfb and wxzf click handlers set it.
     */
    int payType = ZFB;
    /**
     * List from the most recent order query. It is reassigned each time initData succeeds.
     */
    private List<OrderEntity> orderEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("订单详情");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each callback below calls hideDialog to match this showDialog, so the loading dialog
        // closes whether the request succeeds or fails.
        showDialog();
        // The query URL is getOrder with the logged-in student's id appended, so a student must
        // already be stored on the application.
        String id = ((MainApplication) x.app()).getStudent().getId();
        RequestParams requestParams = new RequestParams(UrlConstant.getOrder + id);
        HttpClient.getInstance(this).get2ListObjectData(requestParams, new IListDataListener<OrderEntity>() {
            @Override
            public void onSuccess(List<OrderEntity> result) {
                orderEntities = result;
                // A null list and an empty list both count as having no order. The positive button
                // (exit) closes the page, and the negative button (learn to drive) opens
                // DriverSchoolListActivity and then closes the page.
                if (orderEntities == null || orderEntities.size() == 0) {
                    new MaterialDialog.Builder(MyOrderActivity.this).title(R.string.tip)
                            .content("您还没有学车订单,是否去报名学车！")
                            .negativeText("学车")
                            .positiveText("退出")
                            .callback(new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    finish();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    startActivity(new Intent(MyOrderActivity.this, DriverSchoolListActivity.class));
                                    finish();
                                }
                            })
                            .negativeColorRes(R.color.sr_color_primary)
                            .positiveColorRes(R.color.sr_color_primary)
                            .show();
                } else {
                    // The order panel becomes visible only here, so it stays hidden while loading
                    // and when the student has no order.
                    setOrderContent(orderEntities.get(position));
                    ll_order.setVisibility(View.VISIBLE);
                }
                hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the loading dialog is dismissed. The order panel keeps its
                // earlier state, which is hidden on the first load.
                hideDialog();
            }
        }, OrderEntity.class);


    }

    /**
     * 设置订单的内容
     */
    public void setOrderContent(OrderEntity orderEntity) {
        // Stored so that setSchedule, the menu and every click handler act on the order now
        // displayed.
        this.orderEntity = orderEntity;
        //设置订单内容
        studentName.setText(orderEntity.getName());
        phone.setText(orderEntity.getPhone());
        driverShool.setText(orderEntity.getDriverSchoolName());
        coach_two.setText(orderEntity.getCoachTwoName());
        coach_three.setText(orderEntity.getCoachThreeName());
        // The order type label is fixed text and does not depend on the order.
        orderType.setText("普通C1驾培服务");
        if (orderEntity.isFenqi()) {
            fenqi.setText("是");
        } else {
            fenqi.setText("否");
        }
        totalPrice.setText(orderEntity.getTotalPrice() + "元");
        // Status 0 (unpaid) shows 0 paid and the full total still due. Any other status treats
        // price as paid. For example, a total of 3000 and a price of 500 show 500元 paid and 2500元
        // remaining.
        if (orderEntity.getOrderStatus() == 0) {
            orderPrice.setText("0元");
            endPrice.setText(orderEntity.getTotalPrice() + "元");
        } else {
            orderPrice.setText(orderEntity.getPrice() + "元");
            endPrice.setText((orderEntity.getTotalPrice() - orderEntity.getPrice()) + "元");
        }

        price.setText(orderEntity.getPrice() + "元");

        // Only unpaid orders can be cancelled. If the reply comes before the menu exists,
        // onCreateOptionsMenu sets the item from the order shown.
        if (menu != null) {
            menu.findItem(R.id.cancelOrder).setVisible(orderEntity.getOrderStatus() == 0);
        }

        //设置进度条以及评价按钮的状态
        setSchedule();
    }

    /**
     * 设置进度条以及评价按钮的状态
     */
    private void setSchedule() {

        //进度条初始化
        progress_one.setImageResource(R.mipmap.progress_one_not_did);
        // Every step image and connecting line is first reset to gray. A reload, such as the one
        // after payment, therefore starts from a blank bar, and only the matching case below
        // lights steps again.
        progress_two.setImageResource(R.mipmap.progress_two_not_did);
        progress_three.setImageResource(R.mipmap.progress_three_not_did);
        progress_four.setImageResource(R.mipmap.progress_four_not_did);
        progress_line_one.setImageResource(R.mipmap.progress_line_gray);
        progress_line_two.setImageResource(R.mipmap.progress_line_gray);
        progress_line_three.setImageResource(R.mipmap.progress_line_gray);

        //支付界面设置为隐藏
        bottom_pay.setVisibility(View.GONE);
        // The payment panel and the method choice are hidden by default and shown again only for
        // status 0.
        ll_payType.setVisibility(View.GONE);

        // For example, status 2 lights steps one and two, draws the first line full and the second
        // half-lit, and leaves the third line gray. Statuses 8 to 10 change only the text. An
        // unknown status leaves the bar gray and keeps whatever status text was shown before.
        switch (orderEntity.getOrderStatus()) {
            case 0:
                orderStatus.setText("未付款");
                bottom_pay.setVisibility(View.VISIBLE);
                ll_payType.setVisibility(View.VISIBLE);
                break;
            case 1:
                progress_one.setImageResource(R.mipmap.progress_one_did);
                progress_two.setImageResource(R.mipmap.progress_two_not_did);
                progress_three.setImageResource(R.mipmap.progress_three_not_did);
                progress_four.setImageResource(R.mipmap.progress_four_not_did);
                progress_line_one.setImageResource(R.mipmap.progress_line_half_light);
                progress_line_two.setImageResource(R.mipmap.progress_line_gray);
                progress_line_three.setImageResource(R.mipmap.progress_line_gray);
                orderStatus.setText("订单已支付");
                break;
            case 2:
                progress_one.setImageResource(R.mipmap.progress_one_did);
                progress_two.setImageResource(R.mipmap.progress_two_did);
                progress_three.setImageResource(R.mipmap.progress_three_not_did);
                progress_four.setImageResource(R.mipmap.progress_four_not_did);
                progress_line_one.setImageResource(R.mipmap.progress_line_light);
                progress_line_two.setImageResource(R.mipmap.progress_line_half_light);
                progress_line_three.setImageResource(R.mipmap.progress_line_gray);
                orderStatus.setText("教练联系报名中");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                progress_one.setImageResource(R.mipmap.progress_one_did);
                progress_two.setImageResource(R.mipmap.progress_two_did);
                progress_three.setImageResource(R.mipmap.progress_three_did);
                progress_four.setImageResource(R.mipmap.progress_four_not_did);
                progress_line_one.setImageResource(R.mipmap.progress_line_light);
                progress_line_two.setImageResource(R.mipmap.progress_line_light);
                progress_line_three.setImageResource(R.mipmap.progress_line_half_light);
                if (orderEntity.getOrderStatus() == 3)
                    orderStatus.setText("科目一");
                // Only status 4 lights the first coach's rating button and only status 5 lights
                // the second. This method never resets those backgrounds, unlike the progress
                // images.
                if (orderEntity.getOrderStatus() == 4) {
                    orderStatus.setText("科目二");
                    //是否可以评价第一个教练

                    coach_two_evalute.setBackgroundResource(R.mipmap.evalute_light);
                }
                if (orderEntity.getOrderStatus() == 5) {
                    orderStatus.setText("科目三");
                    //是否可以评价第二个教练
                    coach_three_evalute.setBackgroundResource(R.mipmap.evalute_light);
                }
                if (orderEntity.getOrderStatus() == 6)
                    orderStatus.setText("科目四");
                break;
            case 7:
                progress_one.setImageResource(R.mipmap.progress_one_did);
                progress_two.setImageResource(R.mipmap.progress_two_did);
                progress_three.setImageResource(R.mipmap.progress_three_did);
                progress_four.setImageResource(R.mipmap.progress_four_did);
                progress_line_one.setImageResource(R.mipmap.progress_line_light);
                progress_line_two.setImageResource(R.mipmap.progress_line_light);
                progress_line_three.setImageResource(R.mipmap.progress_line_light);
                orderStatus.setText("考试结束,已拿证");
                break;


            case 8:
                orderStatus.setText("订单已取消");
                break;
            case 9:
                orderStatus.setText("退款中");
                break;
            case 10:
                orderStatus.setText("已退款");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved so that setOrderContent can toggle the cancel item if the order arrives after the
        // menu is built.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.myorder_menu, menu);
        // Covers the case where the menu is built after the order reply: the cancel item is
        // visible only when an order is loaded and its status is 0.
        menu.findItem(R.id.cancelOrder).setVisible(orderEntity != null && orderEntity.getOrderStatus() == 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.cancelOrder) {
            // Cancelling sends a GET to orderDelete with the order id appended. Success shows a
            // toast and closes the page. An error only shows a toast and leaves the page open.
            RequestParams requestParams = new RequestParams(UrlConstant.orderDelete + orderEntity.getId());
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    showToast("订单取消成功");
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("订单取消失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
        // The superclass handler runs for every item, the cancel item included, so any other items
        // keep their default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 评价第一个教练
     *
     * @param v
     */
    @Event(R.id.coach_two_evalute)
    private void coach_two_evalute(View v) {
        // Rating the first coach is allowed for any status above 3, so statuses 4 through 10 pass.
        // CommentActivity receives the coach's name and id and the order's outTradeNo.
        if (orderEntity.getOrderStatus() > 3) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("coachName", orderEntity.getCoachTwoName());
            intent.putExtra("coachId", orderEntity.getCoachTwoId());
            intent.putExtra("outTradeNo", orderEntity.getOutTradeNo());
            startActivity(intent);
        } else {
            showToast("只有进行科目二项目的才能评价哦！");
        }

    }

    /**
     * 评价第二个教练
     *
     * @param v
     */
    @Event(R.id.coach_three_evalute)
    private void coach_three_evalute(View v) {
        // Same rule as the first coach with the threshold one higher: statuses 5 and above pass.
        // Status 4, for example, shows the hint toast instead.
        if (orderEntity.getOrderStatus() > 4) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("coachName", orderEntity.getCoachThreeName());
            intent.putExtra("coachId", orderEntity.getCoachThreeId());
            intent.putExtra("outTradeNo", orderEntity.getOutTradeNo());
            startActivity(intent);
        } else {
            showToast("只有进行科目三项目的才能评价哦！");
        }
    }

    /**
     * 打开驾校对应的 ReportActivity
     *
     * @param v
     */
    @Event(R.id.driverShool)
    private void driverSchoolReport(View v) {
        // Each report handler passes the id and display name of its own entity to
        // goToReportActivity.
        String reportId = orderEntity.getDriverSchoolId();
        String name = orderEntity.getDriverSchoolName();
        goToReportActivity(reportId, name);
    }

    /**
     * 打开科目二教练对应的 ReportActivity
     *
     * @param v
     */
    @Event(R.id.coach_two)
    private void coach_two_report(View v) {
        String reportId = orderEntity.getCoachTwoId();
        String name = orderEntity.getCoachTwoName();
        goToReportActivity(reportId, name);
    }

    /**
     * 打开科目三教练对应的 ReportActivity
     *
     * @param v
     */
    @Event(R.id.coach_three)
    private void coach_three_report(View v) {
        String reportId = orderEntity.getCoachThreeId();
        String name = orderEntity.getCoachThreeName();
        goToReportActivity(reportId, name);
    }

    /**
     * Shared by the three report handlers. It puts the id and name under ReportActivity's own
     * extra keys, so the keys always match what ReportActivity defines.
     */
    private void goToReportActivity(String reportId, String name) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra(ReportActivity.REPORTID, reportId);
        intent.putExtra(ReportActivity.REPORTNAME, name);
        startActivity(intent);
    }


    @Event(R.id.zfb)
    private void zfb(View v) {
        // Exactly one check mark is visible after either handler runs, and it matches the payType
        // value set here.
        zfb_chooseStatus.setVisibility(View.VISIBLE);
        wxzf_chooseStatus.setVisibility(View.GONE);
        payType = ZFB;
    }

    @Event(R.id.wxzf)
    private void wxzf(View v) {
        zfb_chooseStatus.setVisibility(View.GONE);
        wxzf_chooseStatus.setVisibility(View.VISIBLE);
        payType = WX;
    }

    @Event(R.id.pay)
    private void pay(View v) {
        // The request posts payType and the order id to payOrder. The reply is parsed as an
        // OrderEntity that carries the payType to use and the payContent handed to the payment
        // SDK.
        RequestParams requestParams = new RequestParams(UrlConstant.payOrder);
        // payType defaults to ZFB, so Alipay is used if the user never taps a choice.
        requestParams.addParameter("payType", payType);
        requestParams.addParameter("orderId", orderEntity.getId());
        HttpClient.getInstance(this).post2ObjectData(requestParams, new IObjectDataListener<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity orderEntity) {
                hideDialog();
                // The server's copy replaces the shown order at once. The screen is redrawn only
                // later, when completeOrder calls initData.
                MyOrderActivity.this.orderEntity = orderEntity;
                LogUtil.e(orderEntity.getPayContent());
                // The branch follows the payType returned by the server, not the one sent. ZFB goes
                // to Alipay and any other value goes to WeChat.
                if (orderEntity.getPayType() == ZFB) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, which is why it runs
                            // on a new thread. The raw result string is parsed by PayResult, and
                            // only its resultStatus decides the event.
                            PayTask alipay = new PayTask(MyOrderActivity.this);
                            String result = alipay.pay(orderEntity.getPayContent(), true);

                            PayResult payResult = new PayResult(result);
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // The event is posted from the worker thread. The MAIN thread mode
                                // on completeOrder delivers it on the UI thread, so toasts and
                                // view updates are allowed there.
                                EventBus.getDefault().post(new PayResultEvent(SUCCESS, "订单支付成功"));
                            } else {
                                EventBus.getDefault().post(new PayResultEvent(FAIL, "订单支付失败"));
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // WeChat path: register the app with the SDK, then copy the seven fields from
                    // payContent into a PayReq and send it.
                    IWXAPI api = WXAPIFactory.createWXAPI(MyOrderActivity.this, "YOUR_WX_APP_ID");
                    api.registerApp("YOUR_WX_APP_ID");
                    PayReq req = new PayReq();
                    JSONObject json = null;
                    try {
                        // If payContent is not valid JSON or lacks any key, getString throws
                        // JSONException. The stack trace is printed and no request is sent.
                        json = new JSONObject(orderEntity.getPayContent());
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        api.sendReq(req);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(String msg) {
                // A failed pay request only closes the dialog and logs the message. orderEntity
                // and the screen stay as they were.
                hideDialog();
                LogUtil.e(msg);
            }
        }, OrderEntity.class);

    }


    /**
     * Runs on the main thread for each PayResultEvent. It shows a toast based on the status and
     * then reloads the orders through initData, so the shown order and progress bar reflect the
     * server's state after payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeOrder(PayResultEvent msg) {
        //更新订单信息
        if (msg.getStatus() == SUCCESS) {
            showToast("订单支付成功");
        } else {
            showToast("订单支付失败");
        }
        initData();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired, since
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted after this point, such as an Alipay result that arrives while the page is
        // stopped, are not delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

}
