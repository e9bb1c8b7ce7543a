// Stand-in for the VP watch SDK: the listener that receives the functions the watch supports.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.DeviceFunctionPackage2;
import com.evmero.protocol.model.datas.DeviceFunctionPackage3;
import com.evmero.protocol.model.datas.DeviceFunctionPackage4;
import com.evmero.protocol.model.datas.DeviceFunctionPackage5;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

public interface IDeviceFuctionDataListener {
    void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport);

    void onDeviceFunctionPackage1Report(DeviceFunctionPackage1 pkg);

    void onDeviceFunctionPackage2Report(DeviceFunctionPackage2 pkg);

    void onDeviceFunctionPackage3Report(DeviceFunctionPackage3 pkg);

    void onDeviceFunctionPackage4Report(DeviceFunctionPackage4 pkg);

    void onDeviceFunctionPackage5Report(DeviceFunctionPackage5 pkg);
}
