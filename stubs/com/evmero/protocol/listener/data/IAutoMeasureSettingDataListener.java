// Stand-in for the VP watch SDK: the listener that receives the automatic measurement settings.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AutoMeasureData;

import java.util.List;

public interface IAutoMeasureSettingDataListener {
    void onSettingDataChange(List<AutoMeasureData> autoMeasureDataList);

    void onSettingDataChangeFail();

    void onSettingDataChangeSuccess();
}
