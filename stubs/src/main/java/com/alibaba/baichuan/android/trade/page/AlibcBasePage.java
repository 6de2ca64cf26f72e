// Stand-in for Alibaba Baichuan's AlibcBasePage (trade SDK 3.x; no registry serves it).
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
