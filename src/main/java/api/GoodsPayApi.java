/*
 * Builds the goods and payment requests. Each instance method gets a call from getService(), runs
 * it through RxHelper.flowableResultTransformer with the Android main-thread scheduler, and
 * subscribes the caller's ResultSubscribe. It returns the Disposable so the caller can cancel the
 * request. The static filterGoods strips category-3 goods from a result list in place.
 */
package api;

import app.prefs.RequestSigner;

import androidx.collection.ArrayMap;

import app.remote.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Goods;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.StoryResult;

/**
 * 商品和支付API
 */
public class GoodsPayApi extends ApiBase {

    /**
     * Walks the list with an iterator so entries can be removed during the walk, dropping every
     * Goods whose cate is 3, and returns the same StoryResult. A null or empty data list is
     * returned untouched.
     */
    public static StoryResult filterGoods(StoryResult data) throws Exception {
        if (data.data != null && ((List) data.data).size() > 0) {
            Iterator iterator = ((List) data.data).iterator();
            while (iterator.hasNext()) {
                Goods item = (Goods) iterator.next();
                if (item.getCate() == 3) {
                    iterator.remove();
                }
            }
        }
        return data;
    }

    public Disposable getGoodsList(ResultSubscribe<List<Goods>> subscribe) {
        // Asks for goods with the "1,2" argument and passes each result through
        // StoryResultPostMapper before the shared transformer.
        return getService()
                .fetchGoods("1,2")
                .map(StoryResultPostMapper.INSTANCE)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    /**
     * 订单
     *
     * @param payWay    支付方式
     * @param goodsId   商品ID
     * @param scene     场景
     * @param subscribe 回调
     */
    @Override
    public Disposable createPayOrder(int payWay, int goodsId, int scene, ResultSubscribe<PayInfo> subscribe) {
        // All three values are turned into strings, and RequestSigner.sign runs on the finished
        // map before the request is made.
        Map<String, String> args = new ArrayMap<>();
        args.put("pay_way", payWay + "");
        args.put("goods_id", goodsId + "");
        args.put("scene", scene + "");
        RequestSigner.sign(args);
        return getService()
                .requestPayOrder(args)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

}
