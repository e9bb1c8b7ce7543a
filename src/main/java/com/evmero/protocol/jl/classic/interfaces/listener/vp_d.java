package com.evmero.protocol.jl.classic.interfaces.listener;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Callbacks of the classic-Bluetooth link: a value or a packet received for a command, and a
 * device event.
 */
public interface vp_d {
    void vp_a(BluetoothDevice device, UUID cmd, int value);

    void vp_a(BluetoothDevice device, UUID cmd, byte[] packet);

    void vp_a(BluetoothDevice device);
}
