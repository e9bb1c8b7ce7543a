// Stand-in for the VP watch SDK: the listener that receives the state, results and samples of an ECG measurement.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.EcgDiagnosis;

public interface IECGDetectListener {
    void onEcgDetectInfoChange(EcgDetectInfo info);

    void onEcgDetectStateChange(EcgDetectState state);

    void onEcgDetectResultChange(EcgDetectResult result);

    void onEcgDetectDiagnosisChange(EcgDiagnosis diagnosis);

    void onEcgADCChange(int[] data, int[] power);
}
