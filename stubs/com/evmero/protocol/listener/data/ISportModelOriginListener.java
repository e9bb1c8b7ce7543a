// Stand-in for the VP watch SDK: the listener that receives stored sport mode records.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.List;

public interface ISportModelOriginListener {
    void onReadOriginProgress(float progress);

    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onHeadChangeListListener(SportModelOriginHeadData headData);

    void onItemChangeListListener(List<SportModelOriginItemData> items);

    void onReadOriginComplete();

    void onGPSWatchSportModeHeadChange(SportModelGPSWatchOriginHeadData headData);
}
