// Stand-in for the VP watch SDK: the women's health stages.
package com.evmero.protocol.model.enums;

public enum EWomenStatus {
    NONE, MENES, PREING, MAMAMI, PREREADY
}
