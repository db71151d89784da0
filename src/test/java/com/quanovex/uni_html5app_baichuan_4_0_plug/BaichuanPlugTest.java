/*
 * Drives the BaichuanPlug module as the uni-app host would: each test builds a plain Activity
 * under Robolectric, gives the module a WXSDKInstance on it, and calls a module method with a JSON
 * options object and a callback that records every answer. Sign-in state and the trade result live
 * in static stub state, so signIn sets them per test and the @After method clears them. Intents
 * started from the activity show which page each call opened. The OAuth tests build
 * WebViewActivity from the started intent, drive its WebViewClient with a redirect and pass its
 * result back through onActivityResult.
 */
package com.quanovex.uni_html5app_baichuan_4_0_plug;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaichuanPlugTest {
    /**
     * Both invoke and invokeAndKeepAlive land here in arrival order. answer() reads the newest and
     * throws if none arrived, which is why tests that expect no answer check answers.isEmpty()
     * instead.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add((JSONObject) data);
        }
    };
    private Activity activity;
    private BaichuanPlug module;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new BaichuanPlug();
        // The module reaches the page's context only through this instance, so it must be set
        // before any call.
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    @After
    public void signOut() {
        // AlibcLogin is a single shared instance and AlibcTrade keeps a static result, so without
        // this reset a session or paid result from one test would change the answers in whichever
        // test runs next.
        AlibcLogin.getInstance().setSession(null);
        AlibcTrade.setTradeResult(null);
    }

    private static JSONObject options(String json) {
        return JSON.parseObject(json);
    }

    private JSONObject answer() {
        return answers.get(answers.size() - 1);
    }

    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each call to opened() sees the
        // next started page, or null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private static void signIn() {
        Session session = new Session();
        session.userid = "2200";
        session.nick = "tb-nick";
        // The avatar URL carries userIdStrV2=AAFx9 as a query parameter. The login and getUserInfo
        // tests expect exactly that value back as userinfo.userIdStrV2.
        session.avatarUrl = "https://wwc.alicdn.com/avatar/get?userIdStrV2=AAFx9&width=40";
        session.openId = "open-1";
        AlibcLogin.getInstance().setSession(session);
    }

    @Test
    public void loginAnswersUserinfoWithUserIdStrV2FromAvatar() {
        signIn();
        module.login(options("{}"), callback);
        JSONObject userinfo = answer().getJSONObject("userinfo");
        assertEquals(0, answer().getIntValue("code"));
        assertEquals("AAFx9", userinfo.getString("userIdStrV2"));
        assertEquals("tb-nick", userinfo.getString("nick"));
        assertEquals("open-1", userinfo.getString("openId"));
    }

    @Test
    public void loginFailureAnswersCode2WithError() {
        // With no session, the stub's showLogin fails with 10010. The module is expected to answer
        // code 2 with both errorcode and error keys.
        module.login(options("{}"), callback);
        assertEquals(2, answer().getIntValue("code"));
        assertTrue(answer().containsKey("errorcode"));
        assertTrue(answer().containsKey("error"));
    }

    @Test
    public void logout() {
        signIn();
        module.logout(options("{}"), callback);
        assertEquals(0, answer().getIntValue("code"));
    }

    @Test
    public void checkSessionSignedInAndNot() {
        // The same module answers 1 while signed out and 0 once a session exists, so it must read
        // the session on each call.
        module.checkSession(options("{}"), callback);
        assertEquals(1, answer().getIntValue("code"));
        signIn();
        module.checkSession(options("{}"), callback);
        assertEquals(0, answer().getIntValue("code"));
    }

    @Test
    public void getUserInfoSignedInAndNot() {
        module.getUserInfo(options("{}"), callback);
        assertEquals(1, answer().getIntValue("code"));
        signIn();
        module.getUserInfo(options("{}"), callback);
        assertEquals(0, answer().getIntValue("code"));
        assertEquals("AAFx9", answer().getJSONObject("userinfo").getString("userIdStrV2"));
    }

    @Test
    public void detailPageOpensItemAndAnswersUnpaid() {
        // With no trade result set, the stub opens the item page and then fails with 20001, which
        // the module is expected to report as code 2.
        module.detailPage(options("{\"itemid\":\"6401\"}"), callback);
        assertTrue(opened().contains("6401"));
        assertEquals(2, answer().getIntValue("code"));
        assertTrue(answer().containsKey("errorcode"));
    }

    @Test
    public void detailPageByUrlAnswersPaidOrders() {
        // A TYPEPAY result with one successful and one failed order must come back under code 0 as
        // the two arrays.
        AlibcTradeResult paid = new AlibcTradeResult();
        paid.resultType = AlibcResultType.TYPEPAY;
        paid.payResult = new AlibcTradeResult.PayResult();
        paid.payResult.paySuccessOrders = Arrays.asList("o-1");
        paid.payResult.payFailedOrders = Arrays.asList("o-2");
        AlibcTrade.setTradeResult(paid);
        module.detailPage(options("{\"url\":\"https://s.click.taobao.com/t?e=1\",\"openType\":\"0\"}"), callback);
        assertEquals("https://s.click.taobao.com/t?e=1", opened());
        assertEquals(0, answer().getIntValue("code"));
        assertEquals("o-1", answer().getJSONArray("paySuccessOrders").getString(0));
        assertEquals("o-2", answer().getJSONArray("payFailedOrders").getString(0));
    }

    @Test
    public void shopPageOpensShopAndNothingWithoutShopid() {
        // Without a shopid, nothing is started and no answer is given at all.
        module.shopPage(options("{}"), callback);
        assertNull(opened());
        assertTrue(answers.isEmpty());
        module.shopPage(options("{\"shopid\":\"5566\"}"), callback);
        assertTrue(opened().contains("5566"));
    }

    @Test
    public void openCouponOpensUrl() {
        module.openCoupon(options("{\"url\":\"https://uland.taobao.com/coupon/edetail?e=2\"}"), callback);
        assertEquals("https://uland.taobao.com/coupon/edetail?e=2", opened());
        assertEquals(2, answer().getIntValue("code"));
    }

    @Test
    public void openMyCartAnswersAddedToCart() {
        AlibcTradeResult cart = new AlibcTradeResult();
        // A TYPECART result is expected to map to code 1.
        cart.resultType = AlibcResultType.TYPECART;
        AlibcTrade.setTradeResult(cart);
        module.OpenMyCart(options("{}"), callback);
        assertTrue(opened().startsWith("https://"));
        assertEquals(1, answer().getIntValue("code"));
    }

    @Test
    public void openMyOrdersLogsStatus() {
        module.OpenMyOrders(options("{\"status\":2,\"type\":true,\"openType\":\"1\"}"), callback);
        // ShadowLog captures android.util.Log calls. The call is expected to log this status line
        // under the tag detailPage and to give no answer.
        assertEquals("status|||==2", ShadowLog.getLogsForTag("detailPage").get(0).msg);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void setSyncForTaoke() {
        module.setSyncForTaoke(options("{\"state\":true}"), callback);
        assertEquals(0, answer().getIntValue("code"));
    }

    @Test
    public void setChannel() {
        module.setChannel(options("{\"typeName\":\"0\",\"channelName\":\"uniapp\"}"), callback);
        assertEquals(0, answer().getIntValue("code"));
    }

    @Test
    public void setISVVersion() {
        module.setISVVersion(options("{\"version\":\"2.0.1\"}"), callback);
        assertEquals(0, answer().getIntValue("code"));
    }

    @Test
    public void getUtdid() {
        // getUtdid takes only the callback, without an options object.
        module.getUtdid(callback);
        assertFalse(answer().getString("utdid").isEmpty());
    }

    private static final String OAUTH = "https://oauth.taobao.com/authorize?response_type=token&client_id=1"
            + "&redirect_uri=https%3A%2F%2Fexample.com%2Fcb";

    /** The Activity that taobaoOauth starts, built from its Intent as Android would. */
    private WebViewActivity oauthPage() {
        module.taobaoOauth(options("{\"url\":\"" + OAUTH + "\"}"), callback);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // onActivityResult is later called with this same request code, 10025, so the module can
        // tell the answer belongs to the OAuth page.
        assertEquals(10025, started.requestCode);
        // The activity is built from the module's own intent, so its "url" extra is exactly what
        // the module passed.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        assertEquals(OAUTH, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        return page;
    }

    private JSONObject redirect(WebViewActivity page, String url) {
        WebView webView = page.findViewById(R.id.webview);
        // The return value is ignored here; isFinishing shows whether the redirect matched.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        assertTrue(page.isFinishing());
        // The result code and intent are read from the finished page and delivered the way Android
        // would after finish().
        module.onActivityResult(10025, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return answer();
    }

    @Test
    public void taobaoOauthAnswersToken() {
        // Token flow: the values come in the fragment, and the percent-encoded nick must arrive
        // decoded.
        JSONObject token = redirect(oauthPage(), "https://example.com/cb#access_token=T1&token_type=Bearer"
                + "&expires_in=86400&taobao_user_nick=%E5%B0%8F%E6%B7%98&state=s1&top_sign=SIG");
        assertEquals(0, token.getIntValue("retcode"));
        assertEquals("T1", token.getString("access_token"));
        assertEquals("小淘", token.getString("taobao_user_nick"));
        assertEquals("s1", token.getString("state"));
        assertEquals("SIG", token.getString("top_sign"));
    }

    @Test
    public void taobaoOauthAnswersCode() {
        WebViewActivity page = oauthPage();
        WebView webView = page.findViewById(R.id.webview);
        // The host differs from the redirect_uri, so the page keeps loading and stays open.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/cb?code=X"));
        assertFalse(page.isFinishing());
        // Code flow: the values come in the query, so the page finishes with 10026.
        JSONObject code = redirect(page, "https://example.com/cb?code=C9&state=s2");
        assertEquals(0, code.getIntValue("retcode"));
        assertEquals("C9", code.getString("code"));
        assertEquals("s2", code.getString("state"));
    }

    @Test
    public void taobaoOauthClosedOrWithoutUrl() {
        WebViewActivity page = oauthPage();
        // Closing never calls setResult, so the result code is RESULT_CANCELED with no intent,
        // which the module is expected to answer as retcode 1.
        page.findViewById(R.id.webview_close).performClick();
        assertTrue(page.isFinishing());
        module.onActivityResult(10025, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(1, answer().getIntValue("retcode"));
        // Without a url, the module starts no activity at all.
        module.taobaoOauth(options("{}"), callback);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
