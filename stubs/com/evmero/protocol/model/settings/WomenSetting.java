// Stand-in for the VP watch SDK: the women's health setting, sent to the watch and reported back.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;

public class WomenSetting {
    private final EWomenStatus womenStatus;
    private int menseLength;
    private int menesInterval;
    private final TimeData menesLasterday;
    private TimeData babyBirthday;
    private TimeData confinementDay;
    private ESex babySex;

    public WomenSetting(EWomenStatus womenStatus, TimeData menesLasterday, TimeData confinementDay) {
        this.womenStatus = womenStatus;
        this.menesLasterday = menesLasterday;
        this.confinementDay = confinementDay;
    }

    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval, TimeData menesLasterday,
                        ESex babySex, TimeData babyBirthday) {
        this(womenStatus, menseLength, menesInterval, menesLasterday);
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
    }

    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval, TimeData menesLasterday) {
        this.womenStatus = womenStatus;
        this.menseLength = menseLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    public EWomenStatus getWomenStatus() { return womenStatus; }
    public int getMenseLength() { return menseLength; }
    public int getMenesInterval() { return menesInterval; }
    public TimeData getMenesLasterday() { return menesLasterday; }
    public TimeData getBabyBirthday() { return babyBirthday; }
    public TimeData getConfinementDay() { return confinementDay; }
    public ESex getBabySex() { return babySex; }
}
