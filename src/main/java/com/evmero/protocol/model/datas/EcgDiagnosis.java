/*
 * Mutable holder for one ECG result. It holds metadata (success flag, time, frequency, type,
 * duration, id, state), sample arrays (powers, filtered signals, four detect series) and scalar
 * metrics with their risk and index codes. Values come either from the 19-argument constructor,
 * which fills only the analysis fields, or one at a time through setters. Nothing is validated,
 * derived or copied. Array getters and setters pass the same array reference in and out. toString
 * gives a one-line dump, printing array lengths for the bulky signal arrays.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class EcgDiagnosis {
    /**
     * No constructor sets this, so it stays false until setSuccess is called.
     */
    private boolean isSuccess;
    private TimeData timeBean;
    /**
     * Kept separate from drawfrequency, and setting one never changes the other.
     */
    private int frequency;
    private int type;
    /**
     * toString prints only the length of this array and of filterSignals, never their samples.
     */
    private int[] powers;
    private int[] filterSignals;
    private int duration;
    // 0 佩戴正常 ，1导联脱落
    private int leadOffType;
    //adnormal, prematureBeats, CHDLabel, atrialFibrillation, IAVB1, RBBB, LBBB, STDivision
    //正常、早搏、 CHD、房颤、I度房室传导阻滞、右束支传导阻滞、左束支传导阻滞、ST区间异常
    private int[] diagnosis8;
    //心率
    private int heartRate;
    //呼吸率
    private int respRate;
    //hrv
    private int hrv;
    //qt时间
    private int qtTime;
    //疾病风险 0 低风险,1 中风险,2 高风险
    private int diseaseRisk;
    //============ 32 ============
    //压力指数 0 正常 1 轻度 2 中度 3 重度
    private int pressureIndex;
    //疲劳指数 0 正常 ,1 疲劳
    private int fatigueIndex;
    private int myocarditisRisk;
    private int chdRisk;
    private int angioscleroticRisk;
    /**
     * Set only through setDiseaseResult and left out of toString, unlike risk32, which the full
     * constructor fills and toString prints.
     */
    private int diseaseResult[];
    private int risk32[];


    /**
     * state, the four detect arrays and drawfrequency can likewise be set only through setters,
     * and none of them appears in toString.
     */
    private int state;
    private int[] detectHeart;
    private int[] detectBreath;
    private int[] detectHrv;
    private int[] detectQT;
    private int id;
    //画图用到
    private int drawfrequency;
    private int qrsTime;
    private int qrsAmp;
    private int pwvMeanVal;
    private int stMeanAmp;
    private int diseaseSdnn;
    private int diseaseRmssd;

    /**
     * Leaves every int at 0, every array and timeBean null, and isSuccess false, so a 0 read back
     * cannot be told apart from a stored 0.
     */
    public EcgDiagnosis() {
    }

    /**
     * Fills only the 19 analysis fields and leaves the metadata, signal arrays, detect arrays,
     * diseaseResult, state, id and drawfrequency at their defaults. Most parameters are int, so a
     * call that swaps two of them still compiles: keep callers in this exact order.
     */
    public EcgDiagnosis(int leadOffType,
                        int[] diagnosis8,
                        int heartRate,
                        int respRate,
                        int hrv,
                        int qtTime,
                        int diseaseRisk,
                        int pressureIndex,
                        int fatigueIndex,
                        int myocarditisRisk,
                        int chdRisk,
                        int angioscleroticRisk,
                        int[] risk32,
                        int qrsTime,
                        int qrsAmp,
                        int pwvMeanVal,
                        int stMeanAmp,
                        int diseaseSdnn,
                        int diseaseRmssd) {
        this.leadOffType = leadOffType;
        // Arrays are stored by reference, so later writes to the caller's array show up in this
        // object.
        this.diagnosis8 = diagnosis8;
        this.heartRate = heartRate;
        this.respRate = respRate;
        this.hrv = hrv;
        this.qtTime = qtTime;
        this.diseaseRisk = diseaseRisk;
        this.pressureIndex = pressureIndex;
        this.fatigueIndex = fatigueIndex;
        this.myocarditisRisk = myocarditisRisk;
        this.chdRisk = chdRisk;
        this.angioscleroticRisk = angioscleroticRisk;
        this.risk32 = risk32;
        this.qrsTime = qrsTime;
        this.qrsAmp = qrsAmp;
        this.pwvMeanVal = pwvMeanVal;
        this.stMeanAmp = stMeanAmp;
        this.diseaseSdnn = diseaseSdnn;
        this.diseaseRmssd = diseaseRmssd;
    }

    public int getAngioscleroticRisk() {
        return angioscleroticRisk;
    }

    public int getChdRisk() {
        return chdRisk;
    }

    public int[] getDetectBreath() {
        return detectBreath;
    }

    public int[] getDetectHeart() {
        return detectHeart;
    }

    public int[] getDetectHrv() {
        return detectHrv;
    }

    public int[] getDetectQT() {
        return detectQT;
    }

    /**
     * Array getters return the stored array itself, so writing into the result changes this
     * object.
     */
    public int[] getDiagnosis8() {
        return diagnosis8;
    }

    public int[] getDiseaseResult() {
        return diseaseResult;
    }

    public int getDiseaseRisk() {
        return diseaseRisk;
    }

    public int getDiseaseRmssd() {
        return diseaseRmssd;
    }

    public int getDiseaseSdnn() {
        return diseaseSdnn;
    }

    public int getDrawfrequency() {
        return drawfrequency;
    }

    /**
     * Only this setter and the default 0 ever give drawfrequency a value.
     */
    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    public int getDuration() {
        return duration;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public int[] getFilterSignals() {
        return filterSignals;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getHrv() {
        return hrv;
    }

    public int getId() {
        return id;
    }

    public int getLeadOffType() {
        return leadOffType;
    }

    public int getMyocarditisRisk() {
        return myocarditisRisk;
    }

    public int[] getPowers() {
        return powers;
    }

    public int getPressureIndex() {
        return pressureIndex;
    }

    public int getPwvMeanVal() {
        return pwvMeanVal;
    }

    public int getQrsAmp() {
        return qrsAmp;
    }

    public int getQrsTime() {
        return qrsTime;
    }

    public int getQtTime() {
        return qtTime;
    }

    public int getRespRate() {
        return respRate;
    }

    /**
     * Returns the array last stored by the constructor or setRisk32, or null if neither ran.
     */
    public int[] getRisk32() {
        return risk32;
    }

    public int getStMeanAmp() {
        return stMeanAmp;
    }

    public int getState() {
        return state;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAngioscleroticRisk(int angioscleroticRisk) {
        this.angioscleroticRisk = angioscleroticRisk;
    }

    public void setChdRisk(int chdRisk) {
        this.chdRisk = chdRisk;
    }

    public void setDetectBreath(int[] detectBreath) {
        this.detectBreath = detectBreath;
    }

    public void setDetectHeart(int[] detectHeart) {
        this.detectHeart = detectHeart;
    }

    public void setDetectHrv(int[] detectHrv) {
        this.detectHrv = detectHrv;
    }

    public void setDetectQT(int[] detectQT) {
        this.detectQT = detectQT;
    }

    public void setDiagnosis8(int[] diagnosis8) {
        this.diagnosis8 = diagnosis8;
    }

    public void setDiseaseResult(int[] diseaseResult) {
        this.diseaseResult = diseaseResult;
    }

    public void setDiseaseRisk(int diseaseRisk) {
        this.diseaseRisk = diseaseRisk;
    }

    public void setDiseaseRmssd(int diseaseRmssd) {
        this.diseaseRmssd = diseaseRmssd;
    }

    public void setDiseaseSdnn(int diseaseSdnn) {
        this.diseaseSdnn = diseaseSdnn;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public void setFilterSignals(int[] filterSignals) {
        this.filterSignals = filterSignals;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeadOffType(int leadOffType) {
        this.leadOffType = leadOffType;
    }

    public void setMyocarditisRisk(int myocarditisRisk) {
        this.myocarditisRisk = myocarditisRisk;
    }

    public void setPowers(int[] powers) {
        this.powers = powers;
    }

    public void setPressureIndex(int pressureIndex) {
        this.pressureIndex = pressureIndex;
    }

    public void setPwvMeanVal(int pwvMeanVal) {
        this.pwvMeanVal = pwvMeanVal;
    }

    public void setQrsAmp(int qrsAmp) {
        this.qrsAmp = qrsAmp;
    }

    public void setQrsTime(int qrsTime) {
        this.qrsTime = qrsTime;
    }

    public void setQtTime(int qtTime) {
        this.qtTime = qtTime;
    }

    public void setRespRate(int respRate) {
        this.respRate = respRate;
    }

    /**
     * Replaces the reference outright, and the previous array is neither copied nor merged.
     */
    public void setRisk32(int[] risk32) {
        this.risk32 = risk32;
    }

    public void setStMeanAmp(int stMeanAmp) {
        this.stMeanAmp = stMeanAmp;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The only place isSuccess can become true.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * A null timeBean is accepted and prints as "null" in toString through string concatenation.
     */
    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * For example, with powers null and filterSignals holding 500 samples, the output shows
     * "powers.size=NULL, filterSignals.size=500". A diagnosis8 of {0,1,0,0,0,0,0,0} prints as
     * "diagnosis8=[0, 1, 0, 0, 0, 0, 0, 0]".
     */
    @Override
    public String toString() {
        return "EcgDiagnosis{" +
                "isSuccess=" + isSuccess +
                ", timeBean=" + timeBean +
                ", frequency=" + frequency +
                ", type=" + type +
                ", powers.size=" + (powers == null ? "NULL" : powers.length) +
                ", filterSignals.size=" + (filterSignals == null ? "NULL" : filterSignals.length) +
                ", duration=" + duration +
                ", leadOffType=" + leadOffType +
                ", diagnosis8=" + (diagnosis8 == null ? "NULL" : Arrays.toString(diagnosis8)) +
                ", heartRate=" + heartRate +
                ", respRate=" + respRate +
                ", hrv=" + hrv +
                ", qtTime=" + qtTime +
                ", diseaseRisk=" + diseaseRisk +
                ", pressureIndex=" + pressureIndex +
                ", fatigueIndex=" + fatigueIndex +
                ", myocarditisRisk=" + myocarditisRisk +
                ", chdRisk=" + chdRisk +
                ", angioscleroticRisk=" + angioscleroticRisk +
                ", risk32=" + (risk32 == null ? "NULL" : Arrays.toString(risk32)) +
                ", qrsTime=" + qrsTime +
                ", qrsAmp=" + qrsAmp +
                ", pwvMeanVal=" + pwvMeanVal +
                ", stMeanAmp=" + stMeanAmp +
                ", diseaseSdnn=" + diseaseSdnn +
                ", diseaseRmssd=" + diseaseRmssd +
                ", id=" + id +
                '}';
    }
}
