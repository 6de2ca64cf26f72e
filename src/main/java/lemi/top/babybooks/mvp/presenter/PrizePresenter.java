/*
 * Lists prizes page by page and submits prize exchanges through PrizeApi, passing the results to
 * the ExchangePrizeView. Every request is registered with addDisposable. Every callback closes the
 * presenter's dialog before it notifies the view.
 */
package lemi.top.babybooks.mvp.presenter;

import api.PrizeApi;

import mvp.view.ExchangePrizeView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.Prize;

public class PrizePresenter extends BasePresenter<PrizeApi, ExchangePrizeView> {

    public void exchangePrize(int prizeId){
        showDialog();
        // Only the prize id is sent. The four other exchange arguments are passed as null.
        addDisposable(module.submitExchange(prizeId, null, null, null, null,
                new ResultSubscribe<ExchangeInfo>() {

            @Override
            public void onSuccess(ExchangeInfo data) {
                dismissDialog();
                // The ExchangeInfo goes to the view exactly as the server returned it, with no
                // null check here.
                view.exchangeSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * Pass showDialog as false for a silent refresh. dismissDialog still runs in both callbacks
     * even when no dialog was opened, and page is forwarded unchanged.
     */
    public void getPrizes(boolean showDialog, int page){
        if (showDialog){
            showDialog();
        }
        addDisposable(module.getPrizes(page, new ResultSubscribe<List<Prize>>() {

            @Override
            public void onSuccess(List<Prize> data) {
                dismissDialog();
                view.showPrizes(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                // When a page fails to load, the view gets the error code and message, and no list
                // is shown for that page.
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public PrizeApi createModule() {
        return new PrizeApi();
    }
}
