// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): the SDK's settings, kept as given.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    private static boolean syncForTaoke;
    private static String channelType;
    private static String channelName;
    private static String isvVersion;
    private static String isvCode;

    public static boolean setSyncForTaoke(boolean flag) {
        syncForTaoke = flag;
        return true;
    }

    public static void setChannel(String typeName, String name) {
        channelType = typeName;
        channelName = name;
    }

    public static void setISVVersion(String version) {
        isvVersion = version;
    }

    public static boolean setISVCode(String code) {
        isvCode = code;
        return true;
    }
}
