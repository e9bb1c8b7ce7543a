// Stand-in for the VP watch SDK: the automatic measurement setting of one kind of measurement.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAutoMeasureType;

public class AutoMeasureData {
    private EAutoMeasureType funType;
    private boolean switchOpen;
    private int stepUnit;
    private boolean slotModify;
    private boolean intervalModify;
    private int supportStartMinute;
    private int supportEndMinute;
    private int measureInterval;
    private int currentStartMinute;
    private int currentEndMinute;

    public EAutoMeasureType getFunType() { return funType; }
    public void setFunType(EAutoMeasureType funType) { this.funType = funType; }
    public boolean isSwitchOpen() { return switchOpen; }
    public void setSwitchOpen(boolean switchOpen) { this.switchOpen = switchOpen; }
    public int getStepUnit() { return stepUnit; }
    public void setStepUnit(int stepUnit) { this.stepUnit = stepUnit; }
    public boolean isSlotModify() { return slotModify; }
    public void setSlotModify(boolean slotModify) { this.slotModify = slotModify; }
    public boolean isIntervalModify() { return intervalModify; }
    public void setIntervalModify(boolean intervalModify) { this.intervalModify = intervalModify; }
    public int getSupportStartMinute() { return supportStartMinute; }
    public void setSupportStartMinute(int supportStartMinute) { this.supportStartMinute = supportStartMinute; }
    public int getSupportEndMinute() { return supportEndMinute; }
    public void setSupportEndMinute(int supportEndMinute) { this.supportEndMinute = supportEndMinute; }
    public int getMeasureInterval() { return measureInterval; }
    public void setMeasureInterval(int measureInterval) { this.measureInterval = measureInterval; }
    public int getCurrentStartMinute() { return currentStartMinute; }
    public void setCurrentStartMinute(int currentStartMinute) { this.currentStartMinute = currentStartMinute; }
    public int getCurrentEndMinute() { return currentEndMinute; }
    public void setCurrentEndMinute(int currentEndMinute) { this.currentEndMinute = currentEndMinute; }
}
