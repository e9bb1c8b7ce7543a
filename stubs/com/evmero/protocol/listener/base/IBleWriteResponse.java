// Stand-in for the VP watch SDK: the answer to a write sent to the watch.
package com.evmero.protocol.listener.base;

public interface IBleWriteResponse {
    void onResponse(int code);
}
