// Stand-in for the VP watch SDK: the screen styles.
package com.evmero.protocol.model.enums;

public enum EScreenStyle {
    TODAY_STEP, TODAY_KCAL, TODAY_DISTANCE, ICONS
}
