/*
 * Shows the user's prize exchange records as a paged list and lets the user pay shipping for a
 * record by Alipay or WeChat Pay. init wires up the list, its click and scroll listeners and a
 * subscription to payment-success events, then asks PrizeRecordPresenter for page 1; the presenter
 * answers through showPrizes or onError. The record being acted on is tracked by its index in
 * mPos. dealClick decides what to show for it, showPayWay stores the chosen channel in payWay and
 * calls presenter.checkout, and showPayInfo uses payWay to start the matching payment. A success
 * from either channel ends in success(), which sets that record's status to 1.
 */
package lemi.top.babybooks.mvp.ui;

import app.remote.RxBus;

import listeners.ExchangeItemClickListener;
import listeners.ExchangeScrollListener;
import listeners.ExchangeCopyDialogListener;
import listeners.ExchangeCancelDialogListener;

import mvp.view.PrizeView;

import util.ToastUtil;

import app.widget.CommonDialog;

import app.prefs.DensityUtils;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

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
import lemi.top.babybooks.adapter.PrizeRecordAdapter;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.PayResult;
import lemi.top.babybooks.bean.PrizeRecord;
import lemi.top.babybooks.bean.event.PaySuccessEvent;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.PrizeRecordPresenter;

public class ExchangeActivity extends CommonMvpActivity<PrizeRecordPresenter> implements PrizeView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.no_data)
    public TextView noData;

    /**
     * Backing list shared with prizeAdapter; it is assigned only in init and afterwards changed in
     * place, so the adapter keeps seeing the same list.
     */
    public List<PrizeRecord> prizeList;
    public PrizeRecordAdapter prizeAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Page number of the last request; showPrizes reads it to choose between replacing and
     * appending, and rolls it back when a later page comes back empty.
     */
    public int page;
    public boolean hasMore = true;
    /**
     * showPrizes resets this to false after every response, including a null one.
     */
    public boolean loading;
    public Dialog payDialog;
    public IWXAPI iwxapi;
    /**
     * Chosen payment channel: 1 for Alipay, 2 for WeChat Pay. It is set in showPayWay before
     * checkout and read in showPayInfo, and stays 0 until a choice is made.
     */
    public int payWay;
    /**
     * Index into prizeList of the record being acted on; dealClick, showPayWay and success all
     * read it, so it must hold a valid index before any of them runs, and -1 means none is chosen
     * yet.
     */
    public int mPos = -1;

    @OnClick(R.id.back)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public PrizeRecordPresenter createPresenter() {
        return new PrizeRecordPresenter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xfff1f1f1));
        prizeList = new ArrayList<>();
        prizeAdapter = new PrizeRecordAdapter(this, prizeList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Spaces rows 1 dp apart, with a larger gap under the last row; see ItemSpaceDecoration.
        recyclerView.addItemDecoration(new ItemSpaceDecoration(DensityUtils.dpToPx(this, 1.0F)));
        recyclerView.setAdapter(prizeAdapter);
        prizeAdapter.setOnItemClickListener(new ExchangeItemClickListener(this));

        recyclerView.addOnScrollListener(new ExchangeScrollListener(this));

        // Payment-success events are delayed one second and then moved to the main thread, because
        // delay emits on a background scheduler and success() touches the adapter and shows a
        // dialog.
        addSubscribe(RxBus.getInstance().observeType(PaySuccessEvent.class)
                .delay(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> success()));
        // page is set before the request, so showPrizes sees 1 and replaces the list rather than
        // appending to it.
        page = 1;
        presenter.getPrizeRecords(true, page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    private void aliPay(final String orderInfo) {

        // PayTask.payV2 blocks until the payment flow ends, so it runs on the io scheduler and its
        // result map is handled on the main thread.
        addSubscribe(Observable.create(emitter -> {
            PayTask alipay = new PayTask(ExchangeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rtn -> {

            // Only the resultStatus entry decides the outcome: 9000 calls success(), 8000 and 6001
            // each show their own toast, and any other status, or an error from the stream, shows
            // the failure toast.
            PayResult payResult = new PayResult((Map<String, String>) rtn);
            String resultInfo = payResult.getResultStatus();
            // resultStatus 9000 means the payment succeeded
            if (TextUtils.equals(resultInfo, "9000")) {
                success();
            } else {
                if (TextUtils.equals(resultInfo, "8000")) {
                    ToastUtil.showToast(StoryApp.context, "支付结果确认中");
                } else if (TextUtils.equals(resultInfo, "6001")) {
                    ToastUtil.showToast(StoryApp.context, "取消支付");
                } else {
                    ToastUtil.showToast(StoryApp.context, "支付失败");
                }
            }

        }, throwable -> {
            ToastUtil.showToast(StoryApp.context, "支付失败");
        }));

    }

    /**
     * Reached after either payment channel succeeds. It updates only the record at mPos to status
     * 1 and redraws that single row, so dealClick will then offer shipping details instead of
     * payment.
     */
    private void success() {
        prizeList.get(mPos).setStatus(1);
        prizeAdapter.notifyItemChanged(mPos);
        new CommonDialog(ExchangeActivity.this)
                .setTitle("支付成功")
                .setOkText("确定")
                .setListener(new ExchangeCancelDialogListener(this))
                .show();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        if (prizeList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            noData.setText(msg);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrizes(List<PrizeRecord> prizes) {
        // A null response changes no data, but still clears loading and refreshes the empty-state
        // view.
        if (prizes != null) {
            // Page 1 replaces the list only when it has records; an empty page 1 keeps whatever
            // was there and just stops further paging.
            if (page == 1) {
                if (prizes.size() > 0) {
                    prizeList.clear();
                    prizeList.addAll(prizes);
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                if (prizes.size() > 0) {
                    prizeList.addAll(prizes);
                    hasMore = true;
                } else {
                    // An empty later page steps page back by one. For example, asking for page 3
                    // and getting nothing returns page to 2, the last page that held data, and
                    // hasMore turns false.
                    page--;
                    hasMore = false;
                }
            }
            // The adapter is refreshed only when records arrived, since the other branches leave
            // the list unchanged.
            if (prizes.size() > 0) {
                prizeAdapter.notifyDataSetChanged();
            }
        }
        loading = false;
        if (prizeList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            noData.setText("暂无兑换记录");
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * Adds space under each row: space under every row but the last, and twenty times that under
     * the last. With space of 3 px, rows sit 3 px apart and the last row has 60 px below it.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public ItemSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            // Views being removed have no adapter position and get no offset.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space * 20;
            }
        }
    }

    /**
     * Acts on the record at mPos, and only if its address id is above 0. Status 0 opens the
     * payment choice; any other status shows the tracking number with a copy option, or, when
     * there is none yet, a notice that the item ships within two weeks.
     */
    public final void dealClick() {
        PrizeRecord prizeRecord = prizeList.get(mPos);
        if (prizeRecord.getAddress_id() > 0) {
            if (prizeRecord.getStatus() == 0) {
                showPayWay();
            } else {
                if (!TextUtils.isEmpty(prizeRecord.getExpress_no())) {
                    new CommonDialog(ExchangeActivity.this)
                            .setTitle("中通运单号\n" + prizeRecord.getExpress_no())
                            .setOkText("复制")
                            .setCancelText("取消")
                            .setListener(new ExchangeCopyDialogListener(this, prizeRecord))
                            .show();
                } else {
                    new CommonDialog(ExchangeActivity.this)
                            .setTitle("亲，两周内发货哦")
                            .setOkText("确定")
                            .show();
                }
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, offering two channels. Each choice dismisses the
     * dialog, stores payWay and calls presenter.checkout with the channel number, goods id and
     * record id; the answer comes back through showPayInfo.
     */
    private void showPayWay() {

        payDialog = new Dialog(this, R.style.dialog);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_view, null);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView payWx = dialogView.findViewById(R.id.pay_wx);
        TextView payAli = dialogView.findViewById(R.id.pay_ali);
        title.setText("支付运费");
        cancel.setOnClickListener(v -> payDialog.dismiss());
        payWx.setOnClickListener(v -> {
            payDialog.dismiss();
            // The WeChat API object is created and registered once, on first use, and then reused
            // for later payments and by wxPay.
            if (null == iwxapi) {
                iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            }
            // When WeChat is not installed, no checkout is requested and a toast asks the user to
            // install it.
            if (iwxapi.isWXAppInstalled()) {
                payWay = 2;
                PrizeRecord prizeRecord = prizeList.get(mPos);
                presenter.checkout(2, prizeRecord.getGoods_id(), prizeRecord.getId());
            } else {
                ToastUtil.showToast(StoryApp.context, "请先安装微信");
            }
        });
        payAli.setOnClickListener(v -> {
            payDialog.dismiss();
            payWay = 1;
            PrizeRecord prizeRecord = prizeList.get(mPos);
            presenter.checkout(1, prizeRecord.getGoods_id(), prizeRecord.getId());
        });
        Window window = payDialog.getWindow();
        View decorView = window.getDecorView();
        // Zero padding on the decor view plus a MATCH_PARENT width let the content span the full
        // window width.
        decorView.setPadding(0, 0, 0, 0);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        payDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        payDialog.show();
    }

    /**
     * Copies the server-supplied fields into a PayReq and hands it to iwxapi, which showPayWay has
     * already created; when packageValue is missing, a fixed default is used.
     */
    private void wxPay(PayInfo payInfo) {
        PayReq request = new PayReq();
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        if (null == payInfo.getPackageValue()) {
            request.packageValue = "Sign=WXPay";
        } else {
            request.packageValue = payInfo.getPackageValue();
        }
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimeStamp();
        request.sign = payInfo.getSign();
        iwxapi.sendReq(request);
    }

    @Override
    public void showPayInfo(PayInfo payInfo) {
        // payWay picks the channel: 1 passes only the pay_info string to Alipay, 2 passes the
        // whole PayInfo to WeChat, and any other value, or a null payInfo, does nothing.
        if (null != payInfo) {
            if (payWay == 1) {
                aliPay(payInfo.getPay_info());
            } else if (payWay == 2) {
                wxPay(payInfo);
            }
        }
    }
}
