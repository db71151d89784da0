// Stand-in for the Alibaba Baichuan trade SDK and its Taobao sign-in (not served): Taoke (affiliate) parameters.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    private final String pid;
    private final String unionId;
    private final String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
