/*
 * Collects a shipping address for a prize, asks the presenter to exchange the prize, then offers
 * Alipay or WeChat to pay the shipping fee. The fields info and province record a finished
 * exchange: once both are set, OK opens the payment dialog instead of exchanging again, and
 * picking a different province clears them so a new exchange is made. The presenter callbacks
 * exchangeSuccess, showPayInfo and onError drive the flow. payWay, set when a payment button is
 * tapped, decides in showPayInfo which SDK receives the order. success() is reached either from
 * the Alipay result or from a PaySuccessEvent on the RxBus.
 */
package lemi.top.babybooks.mvp.ui;

import app.prefs.DensityUtils;

import app.prefs.SpUtils;

import app.remote.RxBus;

import util.ToastUtil;

import app.view.SpacingItemDecoration;

import app.widget.CommonDialog;

import listeners.AddressExitListener;

import mvp.view.ExchangePayView;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.ProvinceAdapter;
import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.PayResult;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.PaySuccessEvent;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.AddressPresenter;

public class AddressActivity extends CommonMvpActivity<AddressPresenter> implements ExchangePayView {

    @BindView(R.id.name)
    public EditText editTextName;
    @BindView(R.id.phone)
    public EditText editTextPhone;
    @BindView(R.id.province)
    public TextView textViewProvince;
    @BindView(R.id.address)
    public EditText editTextAddress;

    /**
     * Result of the last successful exchange. When it is non-null together with province, the
     * prize was already exchanged for the chosen province. Its price, goods id and id feed the
     * payment dialog and the checkout call.
     */
    public ExchangeInfo info;
    /**
     * Province text captured in exchangeSuccess; showProvince compares a new pick against it to
     * decide whether the exchange must be redone.
     */
    public String province;
    public Dialog payDialog;    //支付方式Dialog
    public Dialog provinceDialog;
    public IWXAPI iwxapi;

    /**
     * Written just before presenter.checkout so showPayInfo can route the returned PayInfo; any
     * value other than 1 or 2 makes showPayInfo do nothing.
     */
    public int payWay; //支付是用的方式 1：支付宝 2: 微信
    /**
     * When true, exchangeSuccess stores info but skips the points update and the payment dialog;
     * it is reset to false before each exchange request and on each pay info.
     */
    public boolean delete=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public AddressPresenter createPresenter() {
        return new AddressPresenter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48,true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        //支付成功后弹出提示
        Disposable pay = RxBus.getInstance().observeType(PaySuccessEvent.class).delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event->{
                    success();
                });
        addSubscribe(pay);
    }

    @OnClick({R.id.ok,R.id.back,R.id.province})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.province:
                showProvince();
                break;
            case R.id.ok:
                // The four checks run in form order and stop at the first empty field, so one tap
                // shows at most one toast.
                if (TextUtils.isEmpty(editTextName.getText())){
                    ToastUtil.showToast(StoryApp.context,"收货人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(editTextPhone.getText())){
                    ToastUtil.showToast(StoryApp.context,"收货人手机不能为空");
                    return;
                }
                if (TextUtils.isEmpty(textViewProvince.getText())){
                    ToastUtil.showToast(StoryApp.context,"省份不能为空");
                    return;
                }
                if (TextUtils.isEmpty(editTextAddress.getText())){
                    ToastUtil.showToast(StoryApp.context,"地址详情不能为空");
                    return;
                }
                // Both fields are set together in exchangeSuccess and cleared together in
                // showProvince, so this branch means a prior exchange for the province now shown.
                if (info!=null&&province!=null){
                    //已兑换
                    showPayWay();
                }else {
                    //未兑换(兑换)
                    delete=false;
                    // The prize id comes from the intent extra "id" and defaults to 0 when absent.
                    presenter.exchangePrize(getIntent().getIntExtra("id",0),editTextName.getText().toString(), editTextPhone.getText().toString(),textViewProvince.getText().toString(),editTextAddress.getText().toString());
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    //展示省份
    private void showProvince() {
        // A dialog that was already built and is hidden is shown again, keeping its adapter and
        // listeners; otherwise a new one is built below.
        if (provinceDialog!=null&&!provinceDialog.isShowing()){
            provinceDialog.show();
            return;
        }
        provinceDialog = new Dialog(this,R.style.dialogBottom);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_province_view,null);
        ImageView cancel = dialogView.findViewById(R.id.cancel);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        //recyclerview样式
        ProvinceAdapter adapter = new ProvinceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(this,1.0f)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(view -> {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is no
            // longer bound, so the range check guards the array lookup; the dialog is dismissed
            // either way.
            int tempPosition=recyclerView.getChildAdapterPosition(view);
            if (tempPosition>=0&&tempPosition<adapter.getItemCount()){
                String provinceTemp = getResources().getStringArray(R.array.province)[tempPosition];
                textViewProvince.setText(provinceTemp);
                // Example: after exchanging for province A, picking B clears info and province so
                // the next OK exchanges again, while picking A again keeps them.
                if (info!=null&&!(province==null||province.equals(provinceTemp))){
                    info=null;
                    province=null;
                }
            }
            provinceDialog.dismiss();
        });
        cancel.setOnClickListener(v -> provinceDialog.dismiss());
        //屏幕宽适配
        Window dialogWindow = provinceDialog.getWindow();
        // Zero decor padding, full width and bottom gravity make the dialog span the screen at the
        // bottom; its content height is fixed at 490 dp.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity= Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        provinceDialog.setContentView(dialogView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dpToPx(this,490)));
        provinceDialog.show();
    }

    private void showPayWay(){
        if (info==null)return;
        payDialog = new Dialog(this, R.style.dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_view,null);
        TextView cancel=dialogView.findViewById(R.id.cancel);
        TextView tv_title = dialogView.findViewById(R.id.dialog_title);
        TextView tv_wx = dialogView.findViewById(R.id.pay_wx);
        TextView tv_ali = dialogView.findViewById(R.id.pay_ali);
        // %d needs getPrice to return an integer type; a price of 10 gives the title "支付10元运费".
        tv_title.setText(String.format(Locale.CHINA,"支付%d元运费",info.getPrice()));
        cancel.setOnClickListener(v -> payDialog.dismiss());
        tv_wx.setOnClickListener(v -> {
            payDialog.dismiss();
            // The WeChat API object is created and registered on the first WeChat tap and then
            // reused. wxPay relies on it existing, which holds because payWay 2 is set only in
            // this branch.
            if (iwxapi==null){
                iwxapi=WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
                iwxapi.registerApp("YOUR_WX_APP_ID");
            }
            if (iwxapi.isWXAppInstalled()){//是否安装微信
                payWay=2;
                presenter.checkout(2,info.getGoods_id(),info.getId());
            }else {
                ToastUtil.showToast(StoryApp.context,"请先安装微信");
            }

        });
        tv_ali.setOnClickListener(v -> {
            payDialog.dismiss();
            payWay=1;
            presenter.checkout(1,info.getGoods_id(),info.getId());
        });
        payDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // With both flags off, the dialog closes only through its cancel text or a payment choice.
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        payDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置自定义大小
        payDialog.show();
    }

    private void aliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on an io thread, and the result
        // map is delivered on the main thread for the toasts and dialog.
        Observable observable = Observable.create((ObservableOnSubscribe) e -> {
            PayTask alipay = new PayTask(AddressActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        addSubscribe(observable.subscribe(result -> {
            PayResult payResult = new PayResult((Map<String, String>) result);
            String resultInfo = payResult.getResultStatus();
            // "9000" opens the success dialog and "8000" and "6001" show their own toasts. Any
            // other status, or any thrown error, shows the failure toast.
            if (TextUtils.equals(resultInfo, "9000")) {
                success();
            } else if (TextUtils.equals(resultInfo, "8000")) {
                ToastUtil.showToast(StoryApp.context, "支付结果确认中");
            } else if (TextUtils.equals(resultInfo, "6001")) {
                ToastUtil.showToast(StoryApp.context, "取消支付");
            } else {
                ToastUtil.showToast(StoryApp.context, "支付失败");
            }
        }, throwable -> ToastUtil.showToast(StoryApp.context, "支付失败")));
    }

    private void wxPay(PayInfo payInfo) {
        PayReq request = new PayReq();
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        // A null package value falls back to "Sign=WXPay"; the other fields are copied unchanged
        // from PayInfo.
        if (payInfo.getPackageValue()!=null)request.packageValue = payInfo.getPackageValue();
        else request.packageValue ="Sign=WXPay";
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimeStamp();
        request.sign= payInfo.getSign();
        // No result is read here; the only other route to success() in this class is the
        // PaySuccessEvent subscription in init.
        iwxapi.sendReq(request);
    }

    /**
     * =======请求结果===============
     */
    @Override
    public void exchangeSuccess(ExchangeInfo info) {
        // The stored user JSON defaults to "{}", which Gson turns into a User with default field
        // values.
        User user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
        this.info=info;
        if (!delete){
            this.province=textViewProvince.getText().toString();
            // With an info, the new points balance is taken from it. Without one, the intent's
            // "price" is subtracted locally, e.g. 500 points minus price 120 leaves 380, but
            // showPayWay then returns at once because info is null.
            if (info!=null){
                user.setIntegral(info.getIntegral());
            }else {
                user.setIntegral(user.getIntegral()-getIntent().getIntExtra("price",0));
            }
            SpUtils.putValue(StoryApp.context, "user_info", new Gson().toJson(user));
            showPayWay();
        }
    }

    @Override
    public void showPayInfo(PayInfo payInfo) {
        delete=false;
        // A null payInfo is ignored, and so is a payWay other than 1 or 2.
        if (payInfo!=null){
            if (payWay == 1) {//支付宝支付
                aliPay(payInfo.getPay_info());
            }else if (payWay==2){//微信支付
                wxPay(payInfo);
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Error code 40120 shows the "当前积分不足" dialog; every other code goes to the base class
        // handling.
        if (errorCode==40120){
            new CommonDialog(this).setTitle("当前积分不足").setOkText("确定").show();
        }else {
            super.onError(errorCode, msg);
        }
    }

    private void success(){
        // The dialog's listener receives this activity as an AddressExitListener.
        new CommonDialog(this).setTitle("支付成功").setOkText("确定").setListener(new AddressExitListener(this)).show();
    }
}
