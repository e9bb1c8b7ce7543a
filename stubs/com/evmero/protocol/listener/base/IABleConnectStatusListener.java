// Stand-in for the VP watch SDK: the listener that receives the connection status of a watch.
package com.evmero.protocol.listener.base;

public abstract class IABleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
