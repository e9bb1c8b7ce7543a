// Stand-in for the VP watch SDK: the sexes.
package com.evmero.protocol.model.enums;

public enum ESex {
    MAN, WOMEN
}
