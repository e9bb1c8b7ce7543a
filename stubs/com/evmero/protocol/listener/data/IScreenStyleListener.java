// Stand-in for the VP watch SDK: the listener that receives the screen style.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.ScreenStyleData;

public interface IScreenStyleListener {
    void onScreenStyleDataChange(ScreenStyleData data);
}
