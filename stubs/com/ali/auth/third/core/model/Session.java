// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): a signed-in Taobao user.
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public Long topExpireTime;
}
