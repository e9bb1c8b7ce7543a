// Stand-in for the VP watch SDK: the listener that receives the state of a time setting.
package com.evmero.protocol.listener.data;

public interface IResponseListener {
    void response(int state);
}
