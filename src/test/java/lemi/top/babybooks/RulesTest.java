/*
 * Each test pushes a request through RxHelper's result transformer into a ResultSubscribe whose
 * callbacks append to the shared calls list, then checks what landed there. The run helper waits
 * until a success or failure has been recorded, so a bus subscription feeding the same list can
 * put its TokenExpireEvent ahead of the failure. Tests lean on state kept through SpUtils, such as
 * the token and the API host, and reset what they change.
 */
package lemi.top.babybooks;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.prefs.SpUtils;
import app.remote.ApiClient;
import app.remote.AppConstants;
import app.remote.RxBus;
import app.remote.RxHelper;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.StoryResult;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.TokenExpireEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every job's request rests on: RxHelper's unwrapping and ResultSubscribe's codes. */
public class RulesTest extends AppTest {

    /** What a ResultSubscribe was told, in order. */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Results are delivered on the Android main thread, so the test cannot read calls right after
     * subscribing; it waits below instead.
     */
    private <T> void run(Flowable<StoryResult<T>> request) {
        request.compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribe(new ResultSubscribe<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // A null result is recorded as a marker string, so a null success shows up
                        // as its own entry that can be asserted.
                        calls.add(result == null ? "success(null)" : result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        calls.add(e);
                    }
                });
        // TokenExpireEvent entries from the bus do not end the wait; only an onSuccess or onFail
        // entry does.
        waitFor(() -> calls.stream().anyMatch(c -> !(c instanceof TokenExpireEvent)));
    }

    @Test
    public void successWithDataGivesTheData() throws Exception {
        User me = signIn();
        run(ApiClient.getInstance().getApiService().getProfile());
        assertEquals(me.getId(), ((User) calls.get(0)).getId());
    }

    @Test
    public void successWithoutDataGivesSuccessNull() {
        StoryResult<User> result = new StoryResult<>();
        result.success = true;
        result.code = 200;
        // A success flag with code 200 and no data still reaches onSuccess, with null.
        run(Flowable.just(result));
        assertEquals("success(null)", calls.get(0));
    }

    @Test
    public void unknownTokenPostsTokenExpireThenFails() {
        SpUtils.putValue(app, "token", "no-such-token");
        Disposable bus = RxBus.getInstance().observeType(TokenExpireEvent.class).subscribe(calls::add);
        // The finally block drops the bus subscription and clears the token, so neither leaks into
        // later tests even if the request fails.
        try {
            run(ApiClient.getInstance().getApiService().getProfile());
        } finally {
            bus.dispose();
            SpUtils.putValue(app, "token", "");
        }
        assertTrue(calls.get(0) instanceof TokenExpireEvent);
        ApiException e = (ApiException) calls.get(1);
        assertEquals(40103, e.getCode());
        assertEquals("登录已过期，请重新登录", e.getMsg());
    }

    @Test
    public void networkErrorsGiveMinus200() {
        // Nothing listens on port 1: the connection is refused.
        SpUtils.putString(app, "config", AppConstants.API_HOST, "http://127.0.0.1:1");
        run(ApiClient.getInstance().getApiService().getProfile());
        assertEquals(-200, ((ApiException) calls.get(0)).getCode());

        // Any other error: -1 with a network, -200 without one.
        calls.clear();
        // calls was cleared first because run stops at the first non-bus entry, and index 0 would
        // otherwise still hold the earlier result.
        run(Flowable.error(new IOException("broken")));
        assertEquals(-1, ((ApiException) calls.get(0)).getCode());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same IOException that gave -1 above now maps to -200.
        shadowOf(cm).setActiveNetworkInfo(null);
        calls.clear();
        run(Flowable.error(new IOException("broken")));
        assertEquals(-200, ((ApiException) calls.get(0)).getCode());
    }
}
