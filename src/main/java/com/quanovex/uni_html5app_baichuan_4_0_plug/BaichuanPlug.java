/*
 * Bridges a Weex/uni-app JavaScript layer to the Alibaba Baichuan login and trade SDKs. Each
 * @JSMethod reads its arguments from a fastjson options object, calls the SDK, and answers through
 * the JSCallback with a JSONObject whose "code" is 0 on success and 1 or 2 for the other outcomes.
 * The page openers (item detail, shop, cart and coupon URL) all go through openPage or openByUrl,
 * which build the same show parameters and keep the callback alive, so pay, cart and failure
 * events reach JavaScript after the page opens. The OAuth flow spans two calls: taobaoOauth stores
 * the callback in a field and starts WebViewActivity with request code 10025, and onActivityResult
 * later reads that field, so the two must happen in that order. Login, session and user-info
 * methods all read the SDK's shared Session object.
 */
package com.quanovex.uni_html5app_baichuan_4_0_plug;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.ta.utdid2.device.UTDevice;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A destroyable Weex module; with uiThread = true, Weex runs every exposed method on the Android
 * main thread, which the SDK page and login calls need.
 */
public class BaichuanPlug extends WXSDKEngine.DestroyableModule {
    private  String TAG = "BaichuanPlug";
    /**
     * Shared only by taobaoOauth, which sets it, and onActivityResult, which reads it; a newer
     * taobaoOauth call replaces the callback of an earlier one that has not finished.
     */
    private JSCallback _jsCallback;
    /**
     * 登录授权
     */
    @JSMethod(uiThread = true)
    public void login(final JSONObject options,final JSCallback jsCallback) {
        // Login needs an Activity context; when the host context is anything else, nothing happens
        // and jsCallback is never invoked.
        if(mWXSDKInstance.getContext() instanceof Activity){
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String msg,String openId) {
                    Log.i(TAG,"授权成功："+code+"==="+msg+"=="+openId);
                    // The callback's own arguments are only logged; the user data sent to
                    // JavaScript is read from the SDK session, which login has just filled.
                    Session session = AlibcLogin.getInstance().getSession();
                    JSONObject reback = new JSONObject();
                    reback.put("code", 0);
                    reback.put("msg", "授权登录成功");
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("userId",session.userid);
                    userInfo.put("nick",session.nick);
                    userInfo.put("avatar",session.avatarUrl);
                    String avatarstr = session.avatarUrl;
                    // Extracts userIdStrV2 from the avatar URL query string, e.g.
                    // "path?x=1&userIdStrV2=abc" splits on "?" into two parts, the second splits
                    // on "&" into "x=1" and "userIdStrV2=abc", and the match gives "abc". With no
                    // "?" or more than one, the key is simply left out of userInfo.
                    String[] strArrayavatar = avatarstr.split("[?]");
                    if(strArrayavatar.length==2){
                        if(!TextUtils.isEmpty(strArrayavatar[1])){
                            strArrayavatar = strArrayavatar[1].split("&");
                            for(int i = 0; i<strArrayavatar.length; i++){
                                String[] strarr = strArrayavatar[i].split("=");
                                if(strarr[0].equals("userIdStrV2")){
                                    userInfo.put("userIdStrV2",strarr[1]);
                                    break;
                                }
                            }
                        }
                    }
                    userInfo.put("openId",session.openId);
                    userInfo.put("openSid",session.openSid);
                    userInfo.put("topAccessToken",session.topAccessToken);
                    userInfo.put("topAuthCode",session.topAuthCode);
                    userInfo.put("topExpireTime",session.topExpireTime);
                    reback.put("userinfo", userInfo);
                    // invoke is one-shot in Weex, so this callback is used once per login call.
                    jsCallback.invoke(reback);
                    Log.i(TAG,"获取淘宝用户信息: ");
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.i(TAG,"授权失败："+code+"==="+msg);
                    JSONObject reback = new JSONObject();
                    // Failure code 10004 is reported as a user cancel (code 1); every other
                    // failure code becomes code 2, with the SDK code and message passed through.
                    if(code==10004){
                        reback.put("code", 1);
                        reback.put("msg", "用户取消授权");
                    }else{
                        reback.put("code", 2);
                        reback.put("msg", "授权登录失败");
                        reback.put("errorcode", code);
                        reback.put("error", msg);
                    }
                    jsCallback.invoke(reback);
                }
            });
        }
    }

    /**
     * 退出授权
     */
    @JSMethod(uiThread = true)
    public void logout(final JSONObject options,final JSCallback jsCallback) {
        if(mWXSDKInstance.getContext() instanceof Activity){
            // Same Activity guard as login; the result carries only success (0) or failure (1)
            // with the SDK error.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String msg,String openId) {
                    JSONObject reback = new JSONObject();
                    reback.put("code", 0);
                    reback.put("msg", "退出登录成功");
                    jsCallback.invoke(reback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    JSONObject reback = new JSONObject();
                    reback.put("code", 1);
                    reback.put("msg", "退出登录失败");
                    reback.put("errorcode", code);
                    reback.put("error", msg);
                    jsCallback.invoke(reback);
                }
            });
        }

    }
    /**
     *商品详情
     */
    @JSMethod(uiThread = true)
    public void detailPage(final JSONObject options, final JSCallback jsCallback){
        // Option keys are lower case ("itemid"); an itemid takes priority over a url, and if both
        // are empty neither path runs and the callback is never answered.
        String itemId = options.getString("itemid");
        String url = options.getString("url");
        String openType = options.getString("openType");
        // openType stays a string here and is parsed later; "0" means native opening and any other
        // integer means automatic.
        if(TextUtils.isEmpty(openType)){//默认打开方式
            openType = "1";
        }
        Log.i(TAG,"itemId=="+itemId+", url=="+url+", opentype=="+openType);
        if( !TextUtils.isEmpty(itemId)){
            AlibcBasePage page = new AlibcDetailPage(itemId);
            // "detail" is the business code passed to openByBizCode for this page.
            this.openPage(page, jsCallback,"detail",openType);
        }else if(!TextUtils.isEmpty(url)){
            this.openByUrl(url, openType,jsCallback);
        }

    }
    /**
     *打开自定义页面
     */
    private void openPage(AlibcBasePage page, final JSCallback jsCallback, String bizCode, String openType){
        AlibcShowParams showParams = new AlibcShowParams();
        // Precondition: openType must parse as an integer, or parseInt throws
        // NumberFormatException before the page opens. For example, "0" gives Native and "1" or
        // "2" give Auto.
        if(Integer.parseInt(openType)==0){
            //设置页面打开方式
            showParams.setOpenType(OpenType.Native);
        }else{
            //设置页面打开方式
            showParams.setOpenType(OpenType.Auto);
        }
        // Both openers target the Taobao client and share this back URL and H5 fallback mode.
        showParams.setClientType("taobao");

        //设置页面打开的回调
        showParams.setBackUrl("alisdk://");
        //原生打开失败时跳转H5
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        //淘客参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        //扩展参数，未使用到的采用默认值即可
        Map<String, String> trackParams = new HashMap<>();
        // The host context is cast to Activity without a check, unlike in login. Fresh
        // WebViewClient and WebChromeClient instances are passed, and the empty taoke and track
        // parameters leave the SDK defaults in place.
        AlibcTrade.openByBizCode((Activity)mWXSDKInstance.getContext(), page, null, new WebViewClient(), new WebChromeClient(), bizCode, showParams, alibcTaokeParams, trackParams,new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                Log.i("TABA","用户操作: "+ tradeResult);
                JSONObject reback = new JSONObject();
                // Only pay and cart results are forwarded; a success of any other result type
                // sends nothing to JavaScript.
                if (tradeResult.resultType == AlibcResultType.TYPEPAY) {
                    reback.put("code", 0);
                    reback.put("msg", "用户交易信息");
                    reback.put("paySuccessOrders", tradeResult.payResult.paySuccessOrders);
                    reback.put("payFailedOrders", tradeResult.payResult.payFailedOrders);
                    // invokeAndKeepAlive keeps the JS callback registered so the same page can
                    // report several events, such as adding to the cart and then paying.
                    jsCallback.invokeAndKeepAlive(reback);
                }else if(tradeResult.resultType == AlibcResultType.TYPECART){
                    reback.put("code", 1);
                    reback.put("msg", "用户加入购物车");
                    jsCallback.invokeAndKeepAlive(reback);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                //交易失败回调
                Log.i("MainActivity","code="+code+", msg="+msg);
                // Failures use code 2, which sets them apart from pay (0) and cart (1) on the same
                // kept-alive callback.
                JSONObject reback = new JSONObject();
                reback.put("code", 2);
                reback.put("msg", "用户交易失败");
                reback.put("errorcode", code);
                reback.put("error", msg);
                jsCallback.invokeAndKeepAlive(reback);
            }
        });
    }
    /**
     * 店铺页面
     */
    @JSMethod(uiThread = true)
    public void shopPage(final JSONObject options, final JSCallback jsCallback){
        String shopId = options.getString("shopid");
        String openType = options.getString("openType");
        // A missing shopid returns silently, without calling the callback.
        if( TextUtils.isEmpty(shopId)){
            return;
        }
        if(TextUtils.isEmpty(openType)){//默认打开方式
            openType = "1";
        }
        AlibcBasePage page = new AlibcShopPage(shopId);
        // Uses the same openPage path as the detail page, with the business code "shop".
        this.openPage(page, jsCallback,"shop",openType);
    }
    /**
     * 打开链接
     */
    private void openByUrl(String url, String openType, final JSCallback jsCallback){
        //设置页面打开方式
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Same openType rule as openPage: a non-numeric value throws, "0" selects Native, and
        // anything else selects Auto.
        if(Integer.parseInt(openType)==0){
            alibcShowParams.setOpenType(OpenType.Native);
        }else{
            alibcShowParams.setOpenType(OpenType.Auto);
        }
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        // The same URL is given both as the page to open and as the degrade URL used by the H5
        // fallback mode below.
        alibcShowParams.setDegradeUrl(url);
        //原生打开失败时跳转H5
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        //淘客参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("","","");

        //扩展参数，未使用到的采用默认值即可
        Map<String, String> trackParams = new HashMap<>();
        Log.i(TAG,"ur=="+url+", opentype=="+openType);
        // The second argument is passed as an empty string; the callback handling mirrors
        // openPage, with codes 0, 1 and 2.
        AlibcTrade.openByUrl((Activity)mWXSDKInstance.getContext(), "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                Log.i("TABA","用户操作: "+ tradeResult);
                JSONObject reback = new JSONObject();
                if (tradeResult.resultType == AlibcResultType.TYPEPAY) {
                    reback.put("code", 0);
                    reback.put("msg", "用户交易信息");
                    reback.put("paySuccessOrders", tradeResult.payResult.paySuccessOrders);
                    reback.put("payFailedOrders", tradeResult.payResult.payFailedOrders);
                    jsCallback.invokeAndKeepAlive(reback);
                }else if(tradeResult.resultType == AlibcResultType.TYPECART){
                    reback.put("code", 1);
                    reback.put("msg", "用户加入购物车");
                    jsCallback.invokeAndKeepAlive(reback);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                //交易失败回调
                JSONObject reback = new JSONObject();
                reback.put("code", 2);
                reback.put("msg", "用户交易失败");
                reback.put("errorcode", code);
                reback.put("error", msg);
                jsCallback.invokeAndKeepAlive(reback);
            }
        });
    }
    /**
     * 打开官方授权页面
     */
    @JSMethod(uiThread = true)
    public void taobaoOauth(final JSONObject options, final JSCallback jsCallback){
        // The callback is stored before the url check, so even a call with an empty url replaces
        // the stored callback.
        this._jsCallback = jsCallback;
        String url = options.getString("url");
        Log.i(TAG,"opentype===closePage");
        if( TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        Activity currentActivity = (Activity) mWXSDKInstance.getContext();
        // 10025 is the request code that onActivityResult matches; results with any other request
        // code are ignored.
        currentActivity.startActivityForResult(intent,10025);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs first so the base module's own handling still takes place.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "==requestCode="+requestCode+",resultCode="+resultCode);
        JSONObject reback = new JSONObject();
        // Result code 10026 carries just "code" and "state" extras; state is turned into "" when
        // missing so JavaScript always gets a string, while code may be null.
        if (requestCode == 10025 && resultCode == 10026) {
            String code = data.getStringExtra("code");
            String state = data.getStringExtra("state");
            if(TextUtils.isEmpty(state)) state = "";
            reback.put("msg", "授权成功");
            reback.put("retcode", 0);
            reback.put("code", code);
            reback.put("state", state);
            _jsCallback.invoke(reback);
        }
        // This is a separate if, not part of an else chain, but because the result codes differ
        // only one of the three branches can run. 10027 carries the full token set, each field
        // copied by its own key.
        if (requestCode == 10025 && resultCode == 10027) {
            String view = data.getStringExtra("view");
            String token_type = data.getStringExtra("token_type");
            String expires_in = data.getStringExtra("expires_in");
            String refresh_token = data.getStringExtra("refresh_token");
            String re_expires_in = data.getStringExtra("re_expires_in");
            String r1_expires_in = data.getStringExtra("r1_expires_in");
            String r2_expires_in = data.getStringExtra("r2_expires_in");
            String taobao_open_uid = data.getStringExtra("taobao_open_uid");
            String taobao_user_nick = data.getStringExtra("taobao_user_nick");
            String w1_expires_in = data.getStringExtra("w1_expires_in");
            String w2_expires_in = data.getStringExtra("w2_expires_in");
            String state = data.getStringExtra("state");
            String top_sign = data.getStringExtra("top_sign");
            String access_token = data.getStringExtra("access_token");

            reback.put("msg", "授权成功");
            reback.put("retcode", 0);
            reback.put("view", view);
            reback.put("access_token", access_token);
            reback.put("token_type", token_type);
            reback.put("expires_in", expires_in);
            reback.put("refresh_token", refresh_token);
            reback.put("re_expires_in", re_expires_in);
            reback.put("r1_expires_in", r1_expires_in);
            reback.put("r2_expires_in", r2_expires_in);
            reback.put("taobao_open_uid", taobao_open_uid);
            reback.put("taobao_user_nick", taobao_user_nick);
            reback.put("w1_expires_in", w1_expires_in);
            reback.put("w2_expires_in", w2_expires_in);
            reback.put("top_sign", top_sign);
            reback.put("state", state);
            _jsCallback.invoke(reback);
        }else if(requestCode == 10025 && resultCode == Activity.RESULT_CANCELED){
            reback.put("msg", "用户主动关闭页面");
            reback.put("retcode", 1);
            _jsCallback.invoke(reback);
        }
    }
    /**
     * 打开优惠券链接
     */
    @JSMethod(uiThread = true)
    public void openCoupon(final JSONObject options, final JSCallback jsCallback){
        // Unlike detailPage, this has only the URL path; an empty url does nothing and leaves the
        // callback unanswered.
        String url = options.getString("url");
        String openType = options.getString("openType");
        Log.i("detailPage","opentype==="+openType);
        if(TextUtils.isEmpty(openType)){//默认打开方式
            openType = "1";
        }
        if( !TextUtils.isEmpty(url)){
            this.openByUrl(url, openType,jsCallback);
        }
    }
    /**
     * 打开购物车
     */
    @JSMethod(uiThread = true)
    public void OpenMyCart(final JSONObject options,final JSCallback jsCallback){
        String openType = options.getString("openType");
        if(TextUtils.isEmpty(openType)){//默认打开方式
            openType = "1";
        }
        AlibcMyCartsPage myCartsPage = new AlibcMyCartsPage();
        // Uses openPage with the business code "cart"; no id is needed, so only openType is read.
        this.openPage(myCartsPage, jsCallback,"cart",openType);
    }
    /**
     * 打开订单（当前仅读取参数并记录日志）
     */
    @JSMethod(uiThread = true)
    public void OpenMyOrders(final JSONObject options,final JSCallback jsCallback){
        Integer status = options.getInteger("status");
        options.getBoolean("type");
        options.getString("openType");
        Log.i("detailPage","status|||=="+status);
    }
    /**
     * 判断用户是否授权登录
     */
    @JSMethod(uiThread = true)
    public void checkSession(final JSONObject options,final JSCallback jsCallback){
        // Validity comes from the MemberSDK LoginService and not from the AlibcLogin session
        // object that getUserInfo reads next.
        boolean isSessionValid = MemberSDK.getService(LoginService.class).checkSessionValid();
        JSONObject reback = new JSONObject();
        if (isSessionValid){
            reback.put("code", 0);
            reback.put("msg", "用户已授权登录");
        }else{
            reback.put("code", 1);
            reback.put("msg", "登录已失效，请重新授权登录");
        }
        jsCallback.invoke(reback);
    }
    /**
     * 获取用户信息
     */
    @JSMethod(uiThread = true)
    public void getUserInfo(final JSONObject options,final JSCallback jsCallback){
        boolean isSessionValid = MemberSDK.getService(LoginService.class).checkSessionValid();
        JSONObject reback = new JSONObject();
        if (isSessionValid){
            // Builds the same userinfo object as login's success path, including the userIdStrV2
            // taken from the avatar query string, so JavaScript can handle both results the same
            // way.
            Session session = AlibcLogin.getInstance().getSession();
            JSONObject reback1 = new JSONObject();
            reback1.put("code", 0);
            reback1.put("msg", "获取用户授权信息成功");
            JSONObject userInfo = new JSONObject();
            userInfo.put("userId",session.userid);
            userInfo.put("nick",session.nick);
            userInfo.put("avatar",session.avatarUrl);
            String avatarstr = session.avatarUrl;
            // Same parsing as in login: userIdStrV2 is added only when the avatar URL has exactly
            // one "?" and a key that matches exactly.
            String[] strArrayavatar = avatarstr.split("[?]");
            if(strArrayavatar.length==2){
                if(!TextUtils.isEmpty(strArrayavatar[1])){
                    strArrayavatar = strArrayavatar[1].split("&");
                    for(int i = 0; i<strArrayavatar.length; i++){
                        String[] strarr = strArrayavatar[i].split("=");
                        if(strarr[0].equals("userIdStrV2")){
                            userInfo.put("userIdStrV2",strarr[1]);
                            break;
                        }
                    }
                }
            }
            userInfo.put("openId",session.openId);
            userInfo.put("openSid",session.openSid);
            userInfo.put("topAccessToken",session.topAccessToken);
            userInfo.put("topAuthCode",session.topAuthCode);
            userInfo.put("topExpireTime",session.topExpireTime);
            reback1.put("userinfo", userInfo);
            jsCallback.invoke(reback1);
        }else{
            reback.put("code", 1);
            reback.put("msg", "登录已失效，请重新授权登录");
            jsCallback.invoke(reback);
        }
    }


    /**
     * 设置淘客打点策略
     */
    @JSMethod(uiThread = true)
    public void setSyncForTaoke(final JSONObject options,final JSCallback jsCallback){
        // getBoolean returns a Boolean that is unboxed here, so the "state" key must be present.
        boolean flag = options.getBoolean("state");
        // The reply code follows the SDK's boolean result: 0 when it accepts the setting, 1 when
        // it does not.
        boolean isOK = AlibcTradeSDK.setSyncForTaoke(flag);
        JSONObject reback = new JSONObject();
        if (isOK){
            reback.put("code", 0);
            reback.put("msg", "淘客打点策略设置成功");
        }else{
            reback.put("code", 1);
            reback.put("msg", "淘客打点策略设置失败");
        }
        jsCallback.invoke(reback);
    }
    /**
     * 获取UTDID
     */
    @JSMethod(uiThread = true)
    public void getUtdid(final JSCallback jsCallback){
        String utdidValue = UTDevice.getUtdid(mWXSDKInstance.getContext());
        JSONObject reback = new JSONObject();
        reback.put("utdid", utdidValue);
        jsCallback.invoke(reback);
    }
    /**
     * 设置渠道信息
     */
    @JSMethod(uiThread = true)
    public void setChannel(final JSONObject options,final JSCallback jsCallback){
        String keyStr = options.getString("typeName");
        String valueStr = options.getString("channelName");
        // Always answers with code 0; the SDK call here returns nothing to check.
        AlibcTradeSDK.setChannel(keyStr,valueStr);
        JSONObject reback = new JSONObject();
        reback.put("code", 0);
        reback.put("msg", "设置渠道信息成功");
        jsCallback.invoke(reback);
    }
    /**
     * 设置isv版本号
     */
    @JSMethod(uiThread = true)
    public void setISVVersion(final JSONObject options,final JSCallback jsCallback){
        String version = options.getString("version");
        // The same string is passed to both setISVVersion and setISVCode, and only setISVCode's
        // boolean decides the reply code.
        AlibcTradeSDK.setISVVersion(version);
        boolean isOk = AlibcTradeSDK.setISVCode(version);
        JSONObject reback = new JSONObject();
        if(isOk){
            reback.put("code", 0);
            reback.put("msg", "isv版本设置成功");
        }else{
            reback.put("code", 1);
            reback.put("msg", "isv版本设置失败");
        }
        jsCallback.invoke(reback);
    }
    /**
     * The module keeps no resources of its own, so there is nothing to release here.
     */
    @Override
    public void destroy() {

    }
}
