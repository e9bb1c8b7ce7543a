// Stand-in for the VP watch SDK: an on/off setting with its time span, as the watch reports it.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetData {
    private final EAllSetType type;
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;
    private final int isOpen;

    public AllSetData(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.isOpen = isOpen;
    }

    public EAllSetType getType() { return type; }
    public int getStartHour() { return startHour; }
    public int getStartMinute() { return startMinute; }
    public int getEndHour() { return endHour; }
    public int getEndMinute() { return endMinute; }
    public int getIsOpen() { return isOpen; }
}
