// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): the sign-in service.
package com.ali.auth.third.login;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

public class LoginService {
    public boolean checkSessionValid() {
        return AlibcLogin.getInstance().getSession() != null;
    }
}
