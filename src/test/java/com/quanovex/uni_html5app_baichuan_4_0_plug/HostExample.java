package com.quanovex.uni_html5app_baichuan_4_0_plug;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does uni-app's part, and no more: a page's Activity, its WXSDKInstance and the BaichuanPlug module on them;
 * calls the @JSMethod that -Dcall= names with the JSON object of -Doptions=, and prints each answer of its
 * callback and each Intent that the call started.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaichuanPlug module = new BaichuanPlug();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("invoke: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("invokeAndKeepAlive: " + data);
            }
        };
        // Calls every public @JSMethod whose name equals -Dcall, so each overload runs; with
        // -Dcall unset nothing matches.
        for (Method method : BaichuanPlug.class.getMethods()) {
            if (method.isAnnotationPresent(JSMethod.class) && method.getName().equals(System.getProperty("call"))) {
                // A method of one parameter takes only the callback; the others also get
                // -Doptions, which is {} by default.
                if (method.getParameterTypes().length == 1) {
                    method.invoke(module, callback);
                } else {
                    method.invoke(module, JSON.parseObject(System.getProperty("options", "{}")), callback);
                }
            }
        }
        // Drains the queue of started Intents and prints each one as a URI.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent.toUri(0));
        }
    }
}
