// Stand-in for Alibaba Baichuan's AlibcDetailPage (trade SDK 3.x; no registry serves it).
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    public String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
