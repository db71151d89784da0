// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): what the user did on a trade page.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
