// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): opens a Taobao page in a browser, then answers
// unpaid unless a test's own call has set a trade result to report.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    private static AlibcTradeResult tradeResult;

    public static void setTradeResult(AlibcTradeResult result) {
        tradeResult = result;
    }

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
            WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
            Map<String, String> trackParams, AlibcTradeCallback callback) {
        openByUrl(activity, bizCode, page.getUrl(), webView, webViewClient, webChromeClient, showParams, taokeParams,
                trackParams, callback);
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
            WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        // This stub ignores webView, its clients, showParams, taokeParams and trackParams, which
        // the Baichuan SDK uses to decide how the page opens. It also answers before returning,
        // whereas the SDK answers after the user leaves the page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        if (tradeResult == null) {
            callback.onFailure(20001, "unpaid: no Taobao trade service here");
        } else {
            callback.onTradeSuccess(tradeResult);
        }
    }
}
