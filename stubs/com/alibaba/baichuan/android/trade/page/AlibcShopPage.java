// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): a shop's page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public String getUrl() {
        return "https://shop" + shopId + ".taobao.com";
    }
}
