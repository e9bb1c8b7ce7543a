// Stand-in for the VP watch SDK: the listener that receives stored sleep records.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SleepData;

public interface ISleepDataListener {
    void onSleepDataChange(String day, SleepData sleepData);

    void onSleepProgress(float progress);

    void onReadSleepComplete();

    void onSleepProgressDetail(String day, int value);
}
