// Stand-in for Alibaba Baichuan's AlibcTradeResult (trade SDK 3.x; no registry serves it).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
