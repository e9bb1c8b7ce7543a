// Stand-in for the VP watch SDK: the answer to the notify set-up after a connect.
package com.evmero.protocol.listener.base;

public interface INotifyResponse {
    void notifyState(int state);
}
