/*
 * Order payment screen. It takes the chosen driving school and the two coaches from the launching
 * intent, and the logged-in student from shared preferences. It lets the user pick Alipay or
 * WeChat and toggle the installment price, validates the form, then posts an order-creation
 * request. The pay type in the returned OrderEntity decides the SDK used. Alipay runs on a worker
 * thread and reports back through a PayResultEvent, which completeOrder handles on the main
 * thread. WeChat gets a PayReq built from the JSON pay content. The EventBus subscription is live
 * only between onStart and onStop.
 */
package com.melritix.ds.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.melritix.ds.R;
import com.melritix.ds.event.PayResultEvent;
import com.melritix.ds.manager.SharePreKey;
import com.melritix.ds.manager.SharePreMange;
import com.melritix.ds.model.DriverSchoolEntity;
import com.melritix.ds.model.OrderEntity;
import com.melritix.ds.model.StudentEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.net.UrlConstant;
import com.melritix.ds.utils.PayResult;
import com.melritix.ds.utils.TextFormatUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay)
public class PayActivity extends SimpleBaseActivity {

    /**
     * Installment marker: fenqi toggles it between VISIBLE and INVISIBLE together with the
     * displayed price.
     */
    @ViewInject(R.id.img_fenqi)
    ImageView img_fenqi;

    @ViewInject(R.id.driverShool)
    private TextView driverShool;

    @ViewInject(R.id.coachTwo)
    private TextView coachTwo;
    @ViewInject(R.id.coachThree)
    private TextView coachThree;

    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.phone)
    private EditText phone;

    @ViewInject(R.id.recommend)
    private EditText recommend;

    @ViewInject(R.id.inform)
    private TextView inform;

    /**
     * Despite its name this is the price label; it shows either getNewPrice or getFenqiPrice
     * depending on isFenqi.
     */
    @ViewInject(R.id.price)
    private TextView btn_price;

    /**
     * Only one of the two check marks is made visible by a tap; zfb and wxzf each show one and
     * hide the other.
     */
    @ViewInject(R.id.wxzf_chooseStatus)
    private ImageView wxzf_chooseStatus;

    @ViewInject(R.id.zfb_chooseStatus)
    private ImageView zfb_chooseStatus;

    /**
     * Codes sent as "payType". The server's reply is checked separately: ZFB takes the Alipay
     * branch and any other value takes WeChat.
     */
    private static final int ZFB = 1;
    private static final int WX = 2;

    /**
     * Status codes carried by PayResultEvent.
     */
    private static final int SUCCESS =  0;
    private static final int FAIL =  1;

    /**
     * Sent as the "isFenqi" request parameter and also picks which price is displayed; false means
     * the new price.
     */
    boolean isFenqi = false;

    private DriverSchoolEntity driverSchoolEntity;

    /**
     * The empty defaults are replaced in initExtra; getStringExtra yields null when the caller
     * omitted the extra.
     */
    private String coachTwoId = "";
    private String coachThreeId = "";

    private String coachTwoName;
    private String coachThreeName;

    /**
     * Parsed from the LOGIN preference in initData; its id is sent as "studentId" and its name and
     * phone prefill the form.
     */
    private StudentEntity studentEntity;

    /**
     * Holds the order returned by the last successful create request.
     */
    private OrderEntity orderEntity;

    /**
     * Stays ZFB until the WeChat row is tapped.
     */
    int payType = ZFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("订单支付");

    }

    @Override
    public void initExtra() {
        super.initExtra();
        // intent is the launching intent held by the base class; initView later reads this
        // entity's name and prices, so it must be set first.
        driverSchoolEntity = (DriverSchoolEntity) intent.getSerializableExtra("driverSchoolEntity");

        coachTwoId = intent.getStringExtra("coachTwoId");
        coachTwoName = intent.getStringExtra("coachTwoName");
        coachThreeId = intent.getStringExtra("coachThreeId");
        coachThreeName = intent.getStringExtra("coachThreeName");

        inform.setText(getString(R.string.order_tip));

    }

    @Override
    protected void initData() {
        super.initData();

        String stuentStr = SharePreMange.getInstace(PayActivity.this).getString(SharePreKey.LOGIN);
        studentEntity = JSON.parseObject(stuentStr,StudentEntity.class);
        // Only non-empty stored values overwrite the fields, so the user can still type a name or
        // phone when the profile lacks one.
        if(!TextUtils.isEmpty(studentEntity.getRealname())){
            name.setText(studentEntity.getRealname());
        }

        if(!TextUtils.isEmpty(studentEntity.getPhone())){
            phone.setText(studentEntity.getPhone());
        }

    }

    @Override
    protected void initView() {
        super.initView();
        driverShool.setText("		学车驾校: "+driverSchoolEntity.getName());
        coachTwo.setText("科目二教练: "+coachTwoName);
        coachThree.setText("科目三教练: "+coachThreeName);
        btn_price.setText("￥"+driverSchoolEntity.getNewPrice()+"元");

    }

    @Event(R.id.zfb)
    private void zfb(View view){
        zfb_chooseStatus.setVisibility(View.VISIBLE);
        wxzf_chooseStatus.setVisibility(View.GONE);

        payType = ZFB;

    }

    @Event(R.id.wxzf)
    private void wxzf(View view){
        zfb_chooseStatus.setVisibility(View.GONE);
        wxzf_chooseStatus.setVisibility(View.VISIBLE);
        payType = WX;
    }


    @Event(R.id.img_btn_fenqi)
    private void fenqi(View view){
        // Each tap flips the flag; e.g. the first tap sets true and shows the installment price,
        // the second restores the new price.
        isFenqi = !isFenqi;
        if(isFenqi){
            img_fenqi.setVisibility(View.VISIBLE);
            btn_price.setText("￥"+driverSchoolEntity.getFenqiPrice()+"元");
        }else{
            img_fenqi.setVisibility(View.INVISIBLE);
            btn_price.setText("￥"+driverSchoolEntity.getNewPrice()+"元");
        }
    }

    @Event(R.id.button)
    private void pay(View view){
        String mName = name.getText().toString().trim();
        String mPhone = phone.getText().toString().trim();
        String mRecommend = recommend.getText().toString().trim();

        // Checks run in order and the first failure shows a toast and sends nothing; the referrer
        // number is optional, so empty passes but a non-empty value must be a valid mobile number.
        if(TextUtils.isEmpty(mName)) {
            showToast("姓名不能为空");
        }else if(TextUtils.isEmpty(mPhone)) {
            showToast("手机号码不能为空");
        }else if(!TextFormatUtils.isMobileNO(mPhone)) {
            showToast("手机号码格式错误");
        }else if(!TextUtils.isEmpty(mRecommend) && !TextFormatUtils.isMobileNO(mRecommend)) {
            showToast("推荐人手机号码格式错误");
        }else {
            // The progress dialog opened here is closed in both onSuccess and onFailure.
            showDialog();
            RequestParams params = new RequestParams(UrlConstant.orderCreate);
            params.addParameter("driverSchoolId" ,driverSchoolEntity.getId());

            params.addParameter("coachTwoId" ,coachTwoId);
            params.addParameter("coachThreeId" ,coachThreeId);

            params.addParameter("studentId" ,studentEntity.getId());
            params.addParameter("name" ,mName);
            params.addParameter("phone" ,mPhone);
            // identity is always empty, and orderType 1 and channel 0 are fixed values sent with
            // every order.
            params.addParameter("identity" ,"");
            params.addParameter("recommend" ,mRecommend);
            params.addParameter("orderType" ,1);
            // The user's choice goes to the server, but the branch taken after the reply uses the
            // pay type in the returned order.
            params.addParameter("payType" ,payType);
            params.addParameter("channel" ,0);
            params.addParameter("isFenqi" ,isFenqi);

            // The last argument tells post2ObjectData to parse the reply into an OrderEntity
            // before calling onSuccess.
            HttpClient.getInstance(PayActivity.this).post2ObjectData(params, new IObjectDataListener<OrderEntity>() {
                @Override
                public void onSuccess(final OrderEntity orderEntity1) {
                    hideDialog();
                    orderEntity = orderEntity1;

                    LogUtil.e(orderEntity1.getPayContent());

                    // A reply pay type equal to ZFB takes the Alipay path; every other value falls
                    // to the WeChat branch.
                    if(orderEntity1.getPayType() == ZFB){ //支付宝

                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread. The outcome is posted as a PayResultEvent instead of touching
                        // views from this thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(PayActivity.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(orderEntity1.getPayContent(), true);

                                PayResult payResult = new PayResult(result);
                                String resultInfo = payResult.getResultStatus();

                                // Only a result status of exactly "9000" counts as success; any
                                // other status, including null, posts FAIL.
                                if (TextUtils.equals(resultInfo, "9000")) {
                                    EventBus.getDefault().post(new PayResultEvent(SUCCESS,"订单支付成功"));
                                } else {
                                    EventBus.getDefault().post(new PayResultEvent(FAIL,"订单支付失败"));
                                }

                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }else{ //微信

                        // The API object must be created and the app registered before sendReq can
                        // hand the request to WeChat.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WX_APP_ID");
                        // 将该app注册到微信
                        msgApi.registerApp("YOUR_WX_APP_ID");

                        PayReq request = new PayReq();	//调起微信APP的参数

                        try {
                            // getPayContent must be a JSON object holding all seven keys read
                            // below. A missing key or bad JSON throws JSONException: it is
                            // printed, no request is sent, and no PayResultEvent is posted.
                            JSONObject json = new JSONObject(orderEntity1.getPayContent());

                            request.appId = json.getString("appid");
                            request.partnerId = json.getString("partnerid");
                            request.prepayId= json.getString("prepayid");
                            request.nonceStr = json.getString("noncestr");
                            request.timeStamp= json.getString("timestamp");
                            request.packageValue = json.getString("package");
                            request.sign= json.getString("sign");

                            // This branch posts no PayResultEvent itself, so completeOrder runs
                            // here only if some other component posts one.
                            msgApi.sendReq(request);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed request only closes the dialog and logs the message; the user stays
                    // on the form with no toast.
                    hideDialog();
                    LogUtil.e(msg);
                }
            }, OrderEntity.class);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeOrder(PayResultEvent msg) {
        if(msg.getStatus() == SUCCESS){
            showToast("订单支付成功");
        }else{
            showToast("订单支付失败");
        }

        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means completeOrder receives events
        // only while this screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
