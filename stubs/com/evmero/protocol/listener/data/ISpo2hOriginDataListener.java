// Stand-in for the VP watch SDK: the listener that receives stored blood oxygen records.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Spo2hOriginData;

public interface ISpo2hOriginDataListener {
    void onSpo2hOriginListener(Spo2hOriginData spo2hOriginData);

    void onReadOriginProgress(float progress);

    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginComplete();
}
