/*
 * Shows a list of purchasable goods and runs checkout for the tapped item through Alipay or WeChat
 * Pay. init sets up the list, the pay-way radio group and a PaySuccessEvent subscription, hides
 * the container and asks the presenter for goods; showGoodsList fills goodsList and slides the
 * container in. A tap records mPos and orderWay and calls presenter.checkout, whose answer arrives
 * in showPayInfo and is handed to aliPay or wxPay by orderWay. Success goes through paySuccess,
 * which either refreshes the user first, using the success flag read by onUser and onError, or
 * posts UpdateUserEvent, and then shows the success dialog.
 */
package lemi.top.babybooks.mvp.ui;

import app.remote.ApiClient;
import app.remote.RxBus;

import listeners.VipAnimatorListener;
import listeners.VipDialogListener;

import mvp.view.GoodsView;

import util.ToastUtil;

import app.prefs.DensityUtils;

import app.widget.BottomDialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.VipAdapter;
import lemi.top.babybooks.bean.Goods;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.PayResult;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.PaySuccessEvent;
import lemi.top.babybooks.bean.event.UpdateUserEvent;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.PayPresenter;

public class VipActivity extends CommonMvpActivity<PayPresenter> implements GoodsView {

    /**
     * Refilled in place by showGoodsList and never reassigned; adapter positions index into it.
     */
    public List<Goods> goodsList;
    public VipAdapter vipAdapter;
    /**
     * Index into goodsList of the item being bought; stays -1 until an item is tapped, and
     * showPayWay reuses it.
     */
    public int mPos = -1;
    /**
     * Tracks the radio group and starts as PAY_ALI; it is copied into orderWay when an order is
     * placed.
     */
    public int payWay = PAY_ALI;
    /**
     * The pay way of the latest order asked for; its response goes to that channel, whatever the
     * radio group shows by then.
     */
    public int orderWay;
    public static final int PAY_ALI = 1;
    public static final int PAY_WX = 2;
    public IWXAPI iwxapi;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.payWay)
    public RadioGroup radioGroup;
    @BindView(R.id.container)
    public FrameLayout frameLayout;
    /**
     * Built by showPayWay and shown again later if it exists and is hidden.
     */
    public Dialog payDialog;
    /**
     * Set by paySuccess before the user refresh; whichever of onUser or onError runs first clears
     * it and shows the tip, so the tip appears once.
     */
    public boolean success;

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(0, 0, false);
        goodsList = new ArrayList<>();
        vipAdapter = new VipAdapter(this, goodsList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // A 20 dp gap, converted to pixels, for SpacingDecoration.
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(this, 20.0F)));
        recyclerView.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(pos -> {

            // Out-of-range positions are ignored, so goodsList.get cannot fail here.
            if (pos < 0 || pos >= goodsList.size()) return;
            mPos = pos;
            // Fixes the channel now, so changing the radio group before the response arrives does
            // not reroute it.
            orderWay = payWay;
            if (payWay == PAY_WX) {
                // The WeChat API is created and registered on the first WeChat order and kept for
                // wxPay.
                if (iwxapi == null) {
                    iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
                    iwxapi.registerApp("YOUR_WX_APP_ID");
                }
                // Without WeChat installed, no order is placed; only a toast is shown.
                if (iwxapi.isWXAppInstalled()) {
                    presenter.checkout(payWay, goodsList.get(mPos).getId(), 1);
                } else {
                    ToastUtil.showToast(StoryApp.instance, R.string.install_wx);
                }
            } else
                presenter.checkout(payWay, goodsList.get(mPos).getId(), 1);

        });
        // Success events are delayed 1200 ms and then handled on the main thread; the subscription
        // is registered through addSubscribe.
        addSubscribe(RxBus.getInstance().observeType(PaySuccessEvent.class)
                .delay(1200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> paySuccess()));
        // Only the two pay ids change payWay; any other id leaves it as it was.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.pay_ali:
                    payWay = PAY_ALI;
                    Log.i("Test", payWay + "  " + checkedId);
                    break;
                case R.id.pay_wx:
                    payWay = PAY_WX;
                    Log.i("Test", payWay + " " + checkedId);
                    break;
            }
        });
        // Hidden until goods arrive and anim slides it in; onError reveals it if loading fails.
        frameLayout.setVisibility(View.INVISIBLE);
        presenter.getGoodsList();
    }

    /**
     * Slides the container from one screen height down to its place, linearly over 300 ms, with
     * VipAnimatorListener receiving the animator callbacks.
     */
    private void anim() {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(frameLayout, "translationY", DensityUtils.getScreenHeight(this), 0);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        translationY.setDuration(300);
        translationY.setInterpolator(linearInterpolator);
        translationY.addListener(new VipAnimatorListener(this));
        translationY.start();
    }

    @Override
    public void showGoodsList(List<Goods> list) {
        // A null list keeps the old items, but the container is still animated in.
        if (list != null) {
            goodsList.clear();
            goodsList.addAll(list);
            vipAdapter.notifyDataSetChanged();
        }
        anim();
    }

    @Override
    public void showPayInfo(PayInfo info) {
        // A null response does nothing. The channel is the one the order was asked for with.
        if (info != null) {
            if (orderWay == PAY_ALI) {
                aliPay(info.getPay_info());
            } else if (orderWay == PAY_WX) {
                wxPay(info);
            }
        }
    }

    /**
     * payV2 blocks, so it runs on the io scheduler and its result is read on the main thread;
     * status 9000 calls paySuccess, while 8000, 6001, any other status and any error each show a
     * toast.
     */
    private void aliPay(String orderInfo) {
        //异步处理

        Observable<Map<String, String>> observable = Observable.create(e -> {
            Map<String, String> result = new PayTask(VipActivity.this).payV2(orderInfo, true);
            e.onNext(result);
            e.onComplete();
        });
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    PayResult payResult = new PayResult(map);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast(StoryApp.instance, "支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消
                        ToastUtil.showToast(StoryApp.instance, "取消支付");
                    } else {
                        // 其他值就可以判断为支付失败
                        ToastUtil.showToast(StoryApp.instance, "支付失败");
                    }
                }, throwable -> ToastUtil.showToast(StoryApp.instance, "支付失败")));
    }

    /**
     * When StoryApp.instance.payFrom is 1, the user is refreshed first and onUser or onError shows
     * the tip; otherwise UpdateUserEvent is posted and the tip is shown at once.
     */
    public void paySuccess() {
        if (StoryApp.instance.payFrom == 1) {
            success = true;
            presenter.getUser(true);
        } else {
            RxBus.getInstance().post(new UpdateUserEvent());
            successTip();
        }
    }

    public void successTip() {
        // VipDialogListener handles the OK button.
        new BottomDialog(this).setTitle("支付成功").setOkText("确定").setListener(new VipDialogListener(this)).show();
    }

    @Override
    public void onUser(User user) {
        super.onUser(user);
        if (success) {
            success = false;
            successTip();
        }
    }

    @Override
    public void onError(int code, String message) {
        // If the goods load failed, this reveals the still-hidden container, and a pending success
        // still gets its tip even when the user refresh fails.
        super.onError(code, message);
        if (frameLayout.getVisibility() == View.INVISIBLE) frameLayout.setVisibility(View.VISIBLE);
        if (success) {
            success = false;
            successTip();
        }
    }

    /**
     * Copies the server's prepay fields into a PayReq; packageValue falls back to "Sign=WXPay"
     * when the server sends none.
     */
    private void wxPay(PayInfo info) {
        PayReq request = new PayReq();
        request.appId = info.getAppId();
        request.partnerId = info.getPartnerId();
        request.prepayId = info.getPrepayId();
        if (info.getPackageValue() != null)
            request.packageValue = info.getPackageValue();
        else
            request.packageValue = "Sign=WXPay";
        request.nonceStr = info.getNonceStr();
        request.timeStamp = info.getTimeStamp();
        request.sign = info.getSign();
        // iwxapi was created when WeChat was chosen for this order.
        iwxapi.sendReq(request);
    }

    @OnClick({R.id.back, R.id.member})
    public void onClick(View view) {
        // Back closes the screen; member opens ProtocolActivity with a title and the base URL plus
        // "/subscribe", sliding in from the bottom.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.member:
                Intent intent = new Intent(VipActivity.this, ProtocolActivity.class);
                intent.putExtra("title", "会员协议");
                intent.putExtra("url", ApiClient.getInstance().getBaseUrl() + "/subscribe");
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_enter_from_bottom, 0);
                break;
        }
    }

    private void showPayWay() {
        // An existing dialog that is hidden is simply shown again; otherwise a new one is built,
        // and each option sets both payWay and orderWay before checking out the goods at mPos.
        if (payDialog != null && !payDialog.isShowing()) {
            payDialog.show();
            return;
        }
        payDialog = new Dialog(this, R.style.dialogBottom);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.pay_way_view, null);

        ImageView cancel = view.findViewById(R.id.cancel);
        TextView aliPay = view.findViewById(R.id.pay_ali);
        TextView wxPay = view.findViewById(R.id.pay_wx);
        cancel.setOnClickListener(v -> payDialog.dismiss());
        aliPay.setOnClickListener(v -> {
            payDialog.dismiss();
            payWay = orderWay = PAY_ALI;
            presenter.checkout(payWay, goodsList.get(mPos).getId(), 1);
        });
        wxPay.setOnClickListener(v -> {
            payDialog.dismiss();
            if (iwxapi == null) {
                iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
                iwxapi.registerApp("YOUR_WX_APP_ID");
            }
            if (iwxapi.isWXAppInstalled()) {
                payWay = orderWay = PAY_WX;
                presenter.checkout(payWay, goodsList.get(mPos).getId(), 1);
            } else {
                ToastUtil.showToast(StoryApp.instance, R.string.install_wx);
            }
        });
        // Full width, bottom gravity and zero decor padding make the dialog sit as a bottom sheet.
        Window window = payDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        payDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        payDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Finishes with the slide-to-bottom exit animation.
        finish();
        overridePendingTransition(0, R.anim.dialog_leave_to_bottom);
    }

    /**
     * Gives each item a bottom gap of spacing and the last item twice that; for example, with
     * spacing 60 px and 3 items, positions 0 and 1 get 60 and position 2 gets 120.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter() == null) return;
            int pos = parent.getChildAdapterPosition(view);
            // A view without an adapter position keeps the offsets set by super.
            if (pos == RecyclerView.NO_POSITION) return;

            // the last item gets double spacing below it
            if (pos < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;

            } else {
                outRect.bottom = 2 * spacing;
            }
        }
    }
}
