/*
 * Handles prize redemption through PrizeApi: creating a pay order, fetching an exchange record and
 * submitting a shipping request. Each request shows the loading dialog and registers its
 * disposable so detachView can cancel it. Each result hides the dialog and goes to the view, with
 * failures delivered as onError code and message.
 */
package lemi.top.babybooks.mvp.presenter;

import api.PrizeApi;

import mvp.view.ExchangePayView;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.PayInfo;

public class AddressPresenter extends BasePresenter<PrizeApi, ExchangePayView> {

    /**
     * payWay, goodsId and extParams go to createPayOrder unchanged; the returned PayInfo is passed
     * to showPayInfo.
     */
    public void checkout(int payWay, int goodsId, int extParams) {
        showDialog();
        addDisposable(module.createPayOrder(payWay, goodsId, extParams, new ResultSubscribe<PayInfo>() {
            @Override
            public void onFail(ApiException apiException) {
                dismissDialog();
                view.onError(apiException.getCode(), apiException.getMsg());
            }

            @Override
            public void onSuccess(PayInfo payInfo) {
                dismissDialog();
                view.showPayInfo(payInfo);
            }
        }));
    }

    /**
     * Fetching an existing exchange reports through exchangeSuccess, the same callback a new
     * submission uses, so the view handles both the same way.
     */
    public void getExchangeInfo(int exchangeId) {
        showDialog();
        addDisposable(module.getExchangeInfo(exchangeId, new ResultSubscribe<ExchangeInfo>() {
            @Override
            public void onFail(ApiException apiException) {
                dismissDialog();
                view.onError(apiException.getCode(), apiException.getMsg());
            }

            @Override
            public void onSuccess(ExchangeInfo exchangeInfo) {
                dismissDialog();
                view.exchangeSuccess(exchangeInfo);
            }
        }));
    }

    /**
     * The recipient fields are forwarded unchecked; any validation of empty or malformed values
     * happens outside this method.
     */
    public void exchangePrize(int prizeId, String name, String phone, String address, String wechat) {
        showDialog();
        addDisposable(module.submitExchange(prizeId, name, phone, address, wechat, new ResultSubscribe<ExchangeInfo>() {
            @Override
            public void onFail(ApiException apiException) {
                dismissDialog();
                view.onError(apiException.getCode(), apiException.getMsg());
            }

            @Override
            public void onSuccess(ExchangeInfo exchangeInfo) {
                dismissDialog();
                view.exchangeSuccess(exchangeInfo);
            }
        }));
    }

    @Override
    public PrizeApi createModule() {
        return new PrizeApi();
    }

}
