// Stand-in for uni-app's module runtime (the host's Weex API): the JS callback the host hands in.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
