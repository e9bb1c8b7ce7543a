package com.evmero.protocol.jl.classic.interfaces.listener;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Callbacks of the classic-Bluetooth link: a value or a packet received for a command, and a
 * device event.
 */
public interface IClassicLinkListener {
    void onCommandValue(BluetoothDevice device, UUID cmd, int value);

    void onCommandPacket(BluetoothDevice device, UUID cmd, byte[] packet);

    void onDeviceEvent(BluetoothDevice device);
}
