// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): the kind of a trade result.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPEPAY, TYPECART
}
