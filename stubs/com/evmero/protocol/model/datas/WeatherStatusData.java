// Stand-in for the VP watch SDK: the answer to a weather setting.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOprateStauts;

public class WeatherStatusData {
    private final EOprateStauts oprate;

    public WeatherStatusData(EOprateStauts oprate) {
        this.oprate = oprate;
    }

    public EOprateStauts getOprate() { return oprate; }
}
