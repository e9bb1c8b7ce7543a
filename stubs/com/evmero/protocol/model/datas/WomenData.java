// Stand-in for the VP watch SDK: the women's health state as the watch reports it.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.settings.WomenSetting;

public class WomenData {
    private final EOprateStauts oprateStatus;
    private final WomenSetting womenSetting;

    public WomenData(EOprateStauts oprateStatus, WomenSetting womenSetting) {
        this.oprateStatus = oprateStatus;
        this.womenSetting = womenSetting;
    }

    public EOprateStauts getOprateStatus() { return oprateStatus; }
    public WomenSetting getWomenSetting() { return womenSetting; }
}
