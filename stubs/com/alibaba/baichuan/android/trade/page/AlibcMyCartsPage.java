// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): the cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return "https://cart.taobao.com/cart.htm";
    }
}
