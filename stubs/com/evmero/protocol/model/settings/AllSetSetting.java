// Stand-in for the VP watch SDK: an on/off setting with its time span, sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetSetting {
    public final EAllSetType type;
    public final int startHour;
    public final int startMinute;
    public final int endHour;
    public final int endMinute;
    public final int value;
    public final int isOpen;

    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int value, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.value = value;
        this.isOpen = isOpen;
    }
}
