// Stand-in for the VP watch SDK: the result of an ECG measurement.
package com.evmero.protocol.model.datas;

public class EcgDetectResult {
    private boolean success;
    private int duration;
    private int aveHeart;
    private int aveResRate;
    private int aveHrv;
    private int aveQT;
    private int progress;
    private int frequency;
    private int drawfrequency;
    private int[] diseaseResult;
    private int[] result8;
    private int[] filterSignals;
    private int[] detectBreath;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getAveHeart() { return aveHeart; }
    public void setAveHeart(int aveHeart) { this.aveHeart = aveHeart; }
    public int getAveResRate() { return aveResRate; }
    public void setAveResRate(int aveResRate) { this.aveResRate = aveResRate; }
    public int getAveHrv() { return aveHrv; }
    public void setAveHrv(int aveHrv) { this.aveHrv = aveHrv; }
    public int getAveQT() { return aveQT; }
    public void setAveQT(int aveQT) { this.aveQT = aveQT; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
    public int getDrawfrequency() { return drawfrequency; }
    public void setDrawfrequency(int drawfrequency) { this.drawfrequency = drawfrequency; }
    public int[] getDiseaseResult() { return diseaseResult; }
    public void setDiseaseResult(int[] diseaseResult) { this.diseaseResult = diseaseResult; }
    public int[] getResult8() { return result8; }
    public void setResult8(int[] result8) { this.result8 = result8; }
    public int[] getFilterSignals() { return filterSignals; }
    public void setFilterSignals(int[] filterSignals) { this.filterSignals = filterSignals; }
    public int[] getDetectBreath() { return detectBreath; }
    public void setDetectBreath(int[] detectBreath) { this.detectBreath = detectBreath; }
}
