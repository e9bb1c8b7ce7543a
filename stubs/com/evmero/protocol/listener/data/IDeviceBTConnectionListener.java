// Stand-in for the VP watch SDK: the listener that receives the classic Bluetooth connection state.
package com.evmero.protocol.listener.data;

public interface IDeviceBTConnectionListener {
    void onDeviceBTConnecting();
    void onDeviceBTConnected();
    void onDeviceBTDisconnected();
    void onDeviceBTConnectTimeout();
}
