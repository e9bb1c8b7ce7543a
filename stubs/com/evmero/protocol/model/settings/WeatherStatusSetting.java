// Stand-in for the VP watch SDK: the weather switch and scale sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EWeatherType;

public class WeatherStatusSetting {
    public final int sign;
    public final boolean open;
    public final EWeatherType type;

    public WeatherStatusSetting(int sign, boolean open, EWeatherType type) {
        this.sign = sign;
        this.open = open;
        this.type = type;
    }
}
