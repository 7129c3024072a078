/*
 * Runs the payment screen for one order. onCreate reads the order id, price, item count and pay
 * type from the extras; the user may then edit the amount and pick a coupon in
 * DiscountCouponActivity. Submitting posts offline_pay for cash, or online_pay for WeChat and
 * Alipay. The online reply starts the client payment: Alipay answers through payHandler, and
 * WeChat answers through onNewIntent or onResume into onResp. Both success paths end in
 * checkOnlinePay, and package-visible fields let the handlers and listeners share this state.
 */
package com.garnozo.release.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.activity.DiscountCouponActivity;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果回调类
 *
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private Button submitButton;
    private ImageButton backButton;
    private TextView speciesCountView, priceHintView, titleView;
    TextView finalPriceView;
    private Bundle extras;


    EditText priceInput;
    Button couponButton;
    private IWXAPI wxApi;
    private PayReq payReq;
    /**
     * 1 is cash, 2 is WeChat and any other value is Alipay, set once from the extras;
     * OnlinePayResponseHandler starts Alipay only for 3.
     */
    int payType;
    private String orderId;
    /**
     * This stays null until a coupon is chosen, so the put in startOnlinePay drops the couponid
     * key; editing the amount sets it to an empty string instead.
     */
    String couponId;
    /**
     * The watcher is added to priceInput in initViews, so it also fires on the setText in
     * onCreate.
     */
    TextWatcher priceWatcher = new PriceTextWatcher(this);

    /**
     * Must run after setContentView, because every lookup reads the layout set there.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imagebutton_payment_back);
        speciesCountView = (TextView) findViewById(R.id.textview_payment_01);
        priceHintView = (TextView) findViewById(R.id.textview_payment_02);
        priceInput = (EditText) findViewById(R.id.textview_payment_03);
        couponButton = (Button) findViewById(R.id.button_payment_coupon);
        finalPriceView = (TextView) findViewById(R.id.textview_payment_04);
        titleView = (TextView) findViewById(R.id.textview_payment_title);
        submitButton = (Button) findViewById(R.id.button_payment_submit);

        backButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        priceInput.addTextChangedListener(priceWatcher);
    }

    /**
     * The content is set after show, because AlertDialog fills its window with its own layout when
     * it is first shown. The back button only closes the dialog, while confirm leaves for
     * MainActivity.
     */
    final void showMessageDialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_message);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ImageButton cancelButton = (ImageButton) window.findViewById(R.id.imagebutton_messagedialog_back);
        TextView messageView = (TextView) window.findViewById(R.id.textview_messagedialog_content);
        Button confirmButton = (Button) window.findViewById(R.id.button_messagedialog_know);

        messageView.setText(msg);
        cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
        confirmButton.setOnClickListener(new DialogConfirmListener(this, dialog));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();

        extras = getIntent().getExtras();
        if (extras != null) {
            payType = extras.getInt("paytype");
            orderId = extras.getString("orderid");

            speciesCountView.setText("您共选择了" + extras.getString("speciesnum") + "种商品");

            // An empty price becomes a not-quoted hint; otherwise the hint repeats the quoted
            // price in yuan.
            String priceString = extras.getString("orderprice");
            if (StringUtils.isEmpty(priceString)) {
                priceString = "送鲜员未报价";
            } else {
                priceString = "送鲜员报价" + "  " + priceString + "元";
            }
            priceHintView.setText(priceString);

            // This setText fires priceWatcher, which clears couponId and writes the raw text; for
            // "12.5" it shows "= 12.5 元", which the next lines replace with "= 12.50 元" while
            // moving the cursor to the end.
            priceInput.setText(extras.getString("orderprice"));
            // An order not quoted yet leaves the amount for the user to type.
            if (!StringUtils.isEmpty(extras.getString("orderprice"))) {
                priceInput.setSelection(extras.getString("orderprice").length());
                finalPriceView.setText("= " + String.format("%.2f", Double.parseDouble(extras.getString("orderprice"))) + " 元");
            }

            if (payType == 1) {
                titleView.setText("现金支付");
                submitButton.setText("完成支付");
            } else if (payType == 2) {
                titleView.setText("微信支付");
                submitButton.setText("立即支付");
            } else {
                titleView.setText("支付宝支付");
                submitButton.setText("立即支付");
            }
        }

        // The app is registered with the same id before any sendReq in startWechatPay.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        payReq = new PayReq();
    }

    // The intent whose WeChat answer was handled, so that no resume handles it again.
    private Intent handledIntent;

    /**
     * WeChat returns to this activity with a new intent. setIntent keeps getIntent current, and
     * handledIntent marks the intent so the following onResume does not pass it to handleIntent a
     * second time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handledIntent = intent;
        wxApi.handleIntent(intent, this);
    }

    private void startOnlinePay() {
        if (!StringUtils.isNumeric(priceInput.getText().toString())) {
            showToast("您输入的价格有误");
            return;
        }
        // Each payment's check gets its own retries.
        checkRetryCount = 0;

        // OnlinePayResponseHandler dismisses this dialog on both success and failure.
        AlertDialog loadingDialog = ApiHelper.showDialog(this);
        JSONObject param = new JSONObject();
        try {
            param.put("orderid", orderId);
            param.put("finalmoney", priceInput.getText().toString());
            param.put("couponid", couponId);
            if (payType == 2) {
                param.put("paytype", "wechat");
            } else {
                param.put("paytype", "alipay");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.postJson(this, "online_pay", param, new OnlinePayResponseHandler(this, loadingDialog));
    }

    /**
     * OnlinePayResponseHandler calls this with the server's wechatpayvo JSON, and every key read
     * below must be present. The WeChat client's answer comes back later through onResp.
     */
    final void startWechatPay(String payMessage) {
        if (!wxApi.isWXAppInstalled()) {
            showToast("未安装微信软件,请先下载安装");
        } else if (!wxApi.isWXAppSupportAPI()) {
            showToast("信版本过低,请先更新版本");
        } else {
            Map map = dataService.parseJson(payMessage);
            payReq.appId = map.get("appid").toString();
            payReq.partnerId = map.get("partnerid").toString();
            payReq.prepayId = map.get("prepayid").toString();
            payReq.packageValue = map.get("packagevalue").toString();
            payReq.nonceStr = map.get("noncestr").toString();
            payReq.timeStamp = map.get("timestamp").toString();
            payReq.sign = map.get("sign").toString();
            wxApi.sendReq(payReq);
        }
    }

    /**
     * A cash payment sends only the order id and the typed amount; no coupon is passed.
     */
    private void startOfflinePay() {
        if (!StringUtils.isNumeric(priceInput.getText().toString())) {
            showToast("您输入的价格有误");
            return;
        }

        AlertDialog loadingDialog = ApiHelper.showDialog(this);
        JSONObject param = new JSONObject();
        try {
            param.put("orderid", orderId);
            param.put("finalmoney", priceInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.postJson(this, "offline_pay", param, new OfflinePayResponseHandler(this, loadingDialog));
    }

    /**
     * Asks the server whether orderId is paid. It runs after Alipay status 9000, after WeChat
     * errCode 0 and on each delayed retry, each time with its own loading dialog that
     * PayCheckResponseHandler dismisses.
     */
    final void checkOnlinePay() {
        AlertDialog loadingDialog = ApiHelper.showDialog(this);
        JSONObject param = new JSONObject();
        try {
            param.put("orderid", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.postJson(this, "online_pay_check", param, new PayCheckResponseHandler(this, loadingDialog));
    }

    /**
     * PayTask runs on a new thread so the screen keeps responding, and its result comes back
     * through payHandler.
     */
    public void startAlipay(String orderInfo) {
        new Thread(new AlipayTask(this, orderInfo)).start();
    }

    /**
     * Created during construction on the main thread, so its messages and delayed retries run
     * there.
     */
    Handler payHandler = new PayResultHandler(this);

    /**
     * Counts the replies to online_pay_check for the current payment; PayCheckResponseHandler
     * retries while the count is below 3.
     */
    int checkRetryCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the coupon picker started from onClick; canceled or empty results
        // change nothing.
        if (resultCode == RESULT_OK && null != data && requestCode == 6) {
            // A paytype of "1" in the result leaves for MainActivity and closes this screen;
            // otherwise the cut price is applied.
            if ("1".equals(data.getStringExtra("paytype"))) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                couponButton.setText(data.getStringExtra("cutprice") + "元");
                couponId = data.getStringExtra("couponsid");
                // Only the shown final price drops: priceInput keeps the typed amount that is sent
                // as finalmoney, with the coupon id alongside. A price of 30 with a cut of 5 shows
                // "= 25.00 元", while a cut of 40 shows "= 0 元".
                double finalPrice = Double.parseDouble(priceInput.getText().toString())
                        - Double.parseDouble(data.getStringExtra("cutprice"));
                if (finalPrice > 0) {
                    finalPriceView.setText("= " + String.format("%.2f", finalPrice) + " 元");
                } else {
                    finalPriceView.setText("= " + 0 + " 元");
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == couponButton) {
            // The same numeric and non-zero checks guard both buttons; comparing the parsed double
            // catches "0" and "0.00" alike.
            if (!StringUtils.isNumeric(priceInput.getText().toString())) {
                showToast("您输入的价格有误");
                return;
            }
            if (Double.parseDouble(priceInput.getText().toString()) == 0) {
                showToast("订单金额不能为零");
                return;
            }

            Intent intent = new Intent(this, DiscountCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("paytype", payType);
            // The order id comes from the launch extras and the price from the current input, so
            // the picker sees any edit.
            bundle.putString("orderid", extras.getString("orderid"));
            bundle.putString("orderprice", priceInput.getText().toString());
            intent.putExtras(bundle);
            startActivityForResult(intent, 6);
        } else if (v == submitButton) {
            if (!StringUtils.isNumeric(priceInput.getText().toString())) {
                showToast("您输入的价格有误");
                return;
            }
            if (Double.parseDouble(priceInput.getText().toString()) == 0) {
                showToast("订单金额不能为零");
                return;
            }

            if (payType == 1) {
                startOfflinePay();
            } else {
                startOnlinePay();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. errCode 0 asks the server to confirm the payment, and
        // any other code shows the failure toast without a server check.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                checkOnlinePay();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // A check still waiting to retry is dropped with the screen.
        payHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The intents are compared by identity, so a launch intent, or one not yet seen by
        // onNewIntent, is handled once and later resumes skip it.
        if (getIntent() != handledIntent) {
            handledIntent = getIntent();
            wxApi.handleIntent(getIntent(), this);
        }
        super.onResume();
    }
}
