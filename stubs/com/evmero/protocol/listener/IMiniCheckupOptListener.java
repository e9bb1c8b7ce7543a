// Stand-in for the VP watch SDK: the progress and results of a mini checkup.
package com.evmero.protocol.listener;

import com.evmero.protocol.model.datas.MiniCheckupDetailData;
import com.evmero.protocol.model.datas.MiniCheckupResultData;
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode;

public interface IMiniCheckupOptListener {
    void onMiniCheckupTestProgress(int progress);

    void onMiniCheckupTestFailed(EMiniCheckupTestErrorCode errorCode);

    void onMiniCheckupSuccess(MiniCheckupResultData testResultData);

    void onMiniCheckupDetailTestSuccess(MiniCheckupDetailData data);

    void onMiniCheckupStopSuccess();
}
