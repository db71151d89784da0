// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): the sign-in SDK's service lookup.
package com.ali.auth.third.core;

import com.ali.auth.third.login.LoginService;

public class MemberSDK {
    public static <T> T getService(Class<T> type) {
        return type.cast(new LoginService());
    }
}
