// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): Taobao sign-in. Nobody is signed in here
// unless a test's own call hands in a Session.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (session == null) {
            callback.onFailure(10010, "no Taobao sign-in service here");
        } else {
            callback.onSuccess(0, "signed in", session.openId);
        }
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, "signed out", null);
    }
}
