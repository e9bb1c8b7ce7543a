// Stand-in for the VP watch SDK: the listener that receives the watch's classic Bluetooth state.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BTInfo;

public interface IDeviceBTInfoListener {
    void onDeviceBTFunctionNotSupport();
    void onDeviceBTInfoSettingSuccess(BTInfo btInfo);
    void onDeviceBTInfoSettingFailed();
    void onDeviceBTInfoReadSuccess(BTInfo btInfo);
    void onDeviceBTInfoReadFailed();
    void onDeviceBTInfoReport(BTInfo btInfo);
}
