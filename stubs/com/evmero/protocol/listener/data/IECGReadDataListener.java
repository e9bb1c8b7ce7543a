// Stand-in for the VP watch SDK: the listener that receives stored ECG results and diagnoses.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDiagnosis;

import java.util.List;

public interface IECGReadDataListener {
    void readDataFinish(List<EcgDetectResult> resultList);

    void readDiagnosisDataFinish(List<EcgDiagnosis> resultList);
}
