// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): how a page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, Auto
}
