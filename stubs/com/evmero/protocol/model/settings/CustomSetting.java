// Stand-in for the VP watch SDK: the custom settings sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EBloodFatUnit;
import com.evmero.protocol.model.enums.EBloodGlucoseUnit;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.enums.EUricAcidUnit;

public class CustomSetting {
    // Arguments the project passes without saying what they are keep their position in the name.
    public final boolean flag1, flag2, is24Hour, autoHeartDetect, autoBpDetect;
    public final EFunctionStatus status6, status7, status8, status9, status10, status11, status12, autoHrv, status14;
    public EFunctionStatus ppg, autoTemperatureDetect, ecgAlwaysOpen, stressDetect, metDetect;
    public EFunctionStatus bloodGlucoseDetect, bloodComponentDetect;
    public ETemperatureUnit temperatureUnit;
    public EBloodGlucoseUnit bloodGlucoseUnit;
    public EUricAcidUnit uricAcidUnit;
    public EBloodFatUnit bloodFatUnit;

    public CustomSetting(boolean flag1, boolean flag2, boolean is24Hour, boolean autoHeartDetect, boolean autoBpDetect,
                         EFunctionStatus status6, EFunctionStatus status7, EFunctionStatus status8,
                         EFunctionStatus status9, EFunctionStatus status10, EFunctionStatus status11,
                         EFunctionStatus status12, EFunctionStatus autoHrv, EFunctionStatus status14) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.is24Hour = is24Hour;
        this.autoHeartDetect = autoHeartDetect;
        this.autoBpDetect = autoBpDetect;
        this.status6 = status6;
        this.status7 = status7;
        this.status8 = status8;
        this.status9 = status9;
        this.status10 = status10;
        this.status11 = status11;
        this.status12 = status12;
        this.autoHrv = autoHrv;
        this.status14 = status14;
    }

    public void setIsOpenPPG(EFunctionStatus s) { ppg = s; }
    public void setIsOpenAutoTemperatureDetect(EFunctionStatus s) { autoTemperatureDetect = s; }
    public void setEcgAlwaysOpen(EFunctionStatus s) { ecgAlwaysOpen = s; }
    public void setStressDetect(EFunctionStatus s) { stressDetect = s; }
    public void setMETDetect(EFunctionStatus s) { metDetect = s; }
    public void setIsOpenBloodGlucoseDetect(EFunctionStatus s) { bloodGlucoseDetect = s; }
    public void setIsOpenBloodComponentDetect(EFunctionStatus s) { bloodComponentDetect = s; }
    public void setTemperatureUnit(ETemperatureUnit u) { temperatureUnit = u; }
    public void setBloodGlucoseUnit(EBloodGlucoseUnit u) { bloodGlucoseUnit = u; }
    public void setUricAcidUnit(EUricAcidUnit u) { uricAcidUnit = u; }
    public void setBloodFatUnit(EBloodFatUnit u) { bloodFatUnit = u; }
}
