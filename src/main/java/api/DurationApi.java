/*
 * Reports listening time and reads its record. reportDuration sends the duration to claimIntegral
 * and delivers a User. getDurationRecord reads getIntegralRecord as a DurationRecord. Both run
 * through RxHelper's main-thread result transformer.
 */
package api;

import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.DurationRecord;
import lemi.top.babybooks.bean.User;

public class DurationApi extends ApiBase {

    public Disposable reportDuration(int duration, ResultSubscribe<User> subscribe) {

        // The duration is stored as a boxed Integer, not converted to a String as createPayOrder
        // does with its values.
        Map<String, Object> params = new ArrayMap<>();
        params.put("duration", duration);

        return getService().claimIntegral(params)
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public Disposable getDurationRecord(ResultSubscribe<DurationRecord> subscribe) {
        return getService().getIntegralRecord()
                .compose(RxHelper.<DurationRecord>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }
}
