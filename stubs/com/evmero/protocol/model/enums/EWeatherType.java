// Stand-in for the VP watch SDK: the temperature scales of the weather.
package com.evmero.protocol.model.enums;

public enum EWeatherType {
    F, C
}
