// Stand-in for the VP watch SDK: the screen style of the watch.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenStyle;

public class ScreenStyleData {
    private final EScreenStyle status;
    private final int screenIndex;
    private final Enum<?> screenType;

    public ScreenStyleData(EScreenStyle status, int screenIndex, Enum<?> screenType) {
        this.status = status;
        this.screenIndex = screenIndex;
        this.screenType = screenType;
    }

    public EScreenStyle getStatus() { return status; }
    public int getScreenIndex() { return screenIndex; }
    public Enum<?> getScreenType() { return screenType; }
}
