// Stand-in for the VP watch SDK: the listener that receives an on/off setting with its time span.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AllSetData;

public interface IAllSetDataListener {
    void onAllSetDataChangeListener(AllSetData allSetData);
}
