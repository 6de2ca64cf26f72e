// Stand-in for Alibaba Baichuan's OpenType (trade SDK 3.x; no registry serves it).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
