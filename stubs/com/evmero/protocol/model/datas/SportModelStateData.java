// Stand-in for the VP watch SDK: the sport mode state.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESportModelStateStauts;

public class SportModelStateData {
    private final ESportModelStateStauts deviceStauts;
    private final EOprateStauts oprateStauts;

    public SportModelStateData(ESportModelStateStauts deviceStauts, EOprateStauts oprateStauts) {
        this.deviceStauts = deviceStauts;
        this.oprateStauts = oprateStauts;
    }

    public ESportModelStateStauts getDeviceStauts() { return deviceStauts; }
    public EOprateStauts getOprateStauts() { return oprateStauts; }
}
