/*
 * Wraps the prize calls: submitting an exchange, listing prize records and prizes by page, and
 * reading one exchange's info. Every call goes through getService(), RxHelper's result transformer
 * with the Android main-thread scheduler, and the caller's ResultSubscribe. The Disposable is
 * returned so the request can be cancelled.
 */
package api;

import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.Prize;
import lemi.top.babybooks.bean.PrizeRecord;

/**
 * 奖品API
 */
public class PrizeApi extends ApiBase {

    /**
     * Only non-null fields are sent, so a null argument leaves its key out rather than sending
     * null. province goes under "province" and address under "detail".
     */
    public Disposable submitExchange(int id, String name, String phone, String province,
                                     String address, ResultSubscribe<ExchangeInfo> subscribe) {
        // Values are Objects, so goods_id goes in as a boxed int rather than a string as in the
        // pay-order map, and no signing step is applied here.
        Map<String, Object> args = new ArrayMap<>();
        args.put("goods_id", id);
        if (name != null) {
            args.put("name", name);
        }
        if (phone != null) {
            args.put("phone", phone);
        }
        if (province != null) {
            args.put("province", province);
        }
        if (address != null) {
            args.put("detail", address);
        }
        return getService()
                .requestExchange(args)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    public Disposable getPrizeRecords(int page, ResultSubscribe<List<PrizeRecord>> subscribe) {
        // page goes to the service unchanged, as in getPrizes.
        return getService()
                .fetchPrizeRecords(page)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    public Disposable getPrizes(int page, ResultSubscribe<List<Prize>> subscribe) {
        return getService()
                .fetchPrizes(page)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    public Disposable getExchangeInfo(int id, ResultSubscribe<ExchangeInfo> subscribe) {
        // id selects the exchange whose info is fetched; the result type is the same ExchangeInfo
        // that submitExchange delivers.
        return getService()
                .fetchExchangeInfo(id)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }
}
