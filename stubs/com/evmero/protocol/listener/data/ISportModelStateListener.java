// Stand-in for the VP watch SDK: the listener that receives the sport mode state.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportModelStateData;

public interface ISportModelStateListener {
    void onSportModelStateChange(SportModelStateData sportModelStateData);

    void onSportStopped();
}
