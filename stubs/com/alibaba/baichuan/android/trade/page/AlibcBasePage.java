// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): a Taobao page and its address.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUrl();
}
