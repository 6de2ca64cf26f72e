// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.AlibcTradeSDK (trade SDK 3.x; no registry
// serves it). Written from the app's callers only; there is nothing to set up or tear down.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

public class AlibcTradeSDK {
    public static void asyncInit(Application application) {
    }

    public static void destory() {
    }
}
