// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): the sign-in answer.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String msg, String openId);

    void onFailure(int code, String msg);
}
