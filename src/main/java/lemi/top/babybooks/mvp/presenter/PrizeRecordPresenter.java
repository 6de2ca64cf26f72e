/*
 * Loads prize records page by page and creates payment orders through PrizeApi, passing the
 * results to the PrizeView. Both requests are registered with addDisposable and use the
 * presenter's own dialog.
 */
package lemi.top.babybooks.mvp.presenter;

import api.PrizeApi;

import mvp.view.PrizeView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.PrizeRecord;

public class PrizeRecordPresenter extends BasePresenter<PrizeApi, PrizeView> {

    public void checkout(int payWay, int goodsId, int extParams){
        showDialog();
        // All three ints are forwarded to createPayOrder unchanged, and the PayInfo reaches
        // showPayInfo as returned.
        addDisposable(module.createPayOrder(payWay, goodsId, extParams, new ResultSubscribe<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
                dismissDialog();
                PrizeRecordPresenter.this.view.showPayInfo(data);
            }

            // A failed order only closes the dialog. Unlike in getPrizeRecords, the view gets no
            // error code or message.
            @Override
            public void onFail(ApiException e) {
                dismissDialog();
            }

        }));
    }

    /**
     * showDialog false loads without a dialog, yet both callbacks still call dismissDialog. page is
     * passed to the request as given.
     */
    public void getPrizeRecords(boolean showDialog, int page){
        if (showDialog){
            showDialog();
        }

        addDisposable(module.getPrizeRecords(page, new ResultSubscribe<List<PrizeRecord>>() {

            @Override
            public void onSuccess(List<PrizeRecord> data) {
                dismissDialog();
                // The record list is handed to showPrizes as returned, with no filtering or null
                // check here.
                view.showPrizes(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public PrizeApi createModule() {
        return new PrizeApi();
    }
}
