// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.AlibcTrade (trade SDK 3.x; no registry
// serves it). Written from the app's callers only: there is no Taobao app to open a page in, so every
// show() answers onFailure on the main thread.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_NO_TRADE_APP = -1;

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(ERROR_NO_TRADE_APP, "Taobao app not installed"));
    }
}
