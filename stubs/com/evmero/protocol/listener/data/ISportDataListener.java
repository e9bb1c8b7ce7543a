// Stand-in for the VP watch SDK: the listener that receives the step count.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportData;

public interface ISportDataListener {
    void onSportDataChange(SportData sportData);
}
