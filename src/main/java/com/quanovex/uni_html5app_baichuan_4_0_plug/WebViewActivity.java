/*
 * Shows the authorization URL from the "url" extra in a WebView and checks each navigation against
 * the redirect_uri named in that URL's query. When a navigation reaches that address (query and
 * fragment ignored) and carries access_token or code, its parameters become Intent extras and the
 * activity finishes with 10027 or 10026. Closing, or going back with no history, finishes without
 * setResult, so the caller gets Android's default RESULT_CANCELED.
 */
package com.quanovex.uni_html5app_baichuan_4_0_plug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 淘宝授权页面：授权地址的 redirect_uri 回调带 access_token 时返回 10027，带 code 时返回 10026
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        final TextView title = findViewById(R.id.webview_title);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the matched redirect address;
                // false lets every other page load normally.
                return finishWithAnswer(Uri.parse(url));
            }
        });
        findViewById(R.id.webview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView's history first and closes the activity only from
                // the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private boolean finishWithAnswer(Uri uri) {
        // Without a redirect_uri in the launch URL, no navigation is ever intercepted.
        String callback = Uri.parse(getIntent().getStringExtra("url")).getQueryParameter("redirect_uri");
        if (callback == null || !withoutQuery(Uri.parse(callback)).equals(withoutQuery(uri))) {
            return false;
        }
        Intent data = new Intent();
        // The query is read before the fragment, so a name found in both keeps the fragment's
        // value, because putExtra overwrites. The token flow returns its values in the fragment
        // and the code flow in the query.
        for (String part : new String[]{uri.getEncodedQuery(), uri.getEncodedFragment()}) {
            if (part == null) continue;
            for (String pair : part.split("&")) {
                // The limit of 2 keeps any later '=' inside the value. A pair without '=' gets an
                // empty value. Decoding happens after splitting, so escaped '&' and '=' in values
                // don't split pairs.
                String[] nameValue = pair.split("=", 2);
                data.putExtra(Uri.decode(nameValue[0]), nameValue.length == 2 ? Uri.decode(nameValue[1]) : "");
            }
        }
        // access_token is checked first, so a redirect carrying both names gives 10027.
        int resultCode = data.hasExtra("access_token") ? 10027 : data.hasExtra("code") ? 10026 : 0;
        // A matching address with neither name, such as one carrying only an error, stays loaded
        // in the page.
        if (resultCode == 0) {
            return false;
        }
        setResult(resultCode, data);
        finish();
        return true;
    }

    private static Uri withoutQuery(Uri uri) {
        // Clearing the query and fragment leaves only scheme, authority and path to compare.
        return uri.buildUpon().clearQuery().fragment(null).build();
    }
}
