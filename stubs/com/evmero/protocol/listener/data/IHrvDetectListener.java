// Stand-in for the VP watch SDK: the listener that receives HRV readings.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.HrvDetectState;

public interface IHrvDetectListener {
    void onHrvDetect(int hrv);

    void onDetectFailed(HrvDetectState detectState);

    void onDetectStop();
}
