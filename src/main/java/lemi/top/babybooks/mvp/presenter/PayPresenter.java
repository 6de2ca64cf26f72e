/*
 * Fetches the goods that can be bought and creates payment orders through GoodsPayApi, reporting
 * the results to the GoodsView. The two requests handle their loading dialog in different ways.
 * checkout uses the presenter's showDialog and dismissDialog. getGoodsList calls the view's
 * showLoadDialog and dismissDialog directly.
 */
package lemi.top.babybooks.mvp.presenter;

import api.GoodsPayApi;

import mvp.view.GoodsView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Goods;
import lemi.top.babybooks.bean.PayInfo;

public class PayPresenter extends BasePresenter<GoodsPayApi, GoodsView> {


    /**
     * The presenter's own dialog is opened here and closed on both outcomes. A failure also reaches
     * the view as an error.
     */
    public void checkout(int payWay, int goodsId, int scene){
        showDialog();
        addDisposable(module.createPayOrder(payWay, goodsId, scene, new ResultSubscribe<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
                dismissDialog();
                // PayPresenter.this reaches the enclosing presenter's view field from inside the
                // anonymous subscriber. The PayInfo is passed on as returned.
                PayPresenter.this.view.showPayInfo(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                PayPresenter.this.view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    public void getGoodsList(){
        view.showLoadDialog();
        addDisposable(module.getGoodsList(new ResultSubscribe<List<Goods>>() {

            @Override
            public void onSuccess(List<Goods> data) {
                // The dialog is closed before the list or the error is delivered, so the view has
                // left its loading state whenever either callback runs.
                view.dismissDialog();
                view.showGoodsList(data);
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public GoodsPayApi createModule() {
        return new GoodsPayApi();
    }
}
