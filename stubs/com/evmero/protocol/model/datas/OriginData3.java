// Stand-in for the VP watch SDK: a five-minute origin record of protocol versions 3 and 5.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;

public class OriginData3 extends OriginData {
    private int packageNumber;
    private int allPackage;
    private int[] oxygens;
    private int[] ppgs;
    private int[] ecgs;
    private int[] resRates;
    private int[] sleepStates;
    private int[] gesture;
    private int[] apneaResults;
    private int[] hypoxiaTimes;
    private int[] cardiacLoads;
    private int[] isHypoxias;
    private int[] corrects;
    private float bloodGlucose;
    private EBloodGlucoseRiskLevel bloodGlucoseRiskLevel;
    private BloodComponent bloodComponent;

    public int getPackageNumber() { return packageNumber; }
    public void setPackageNumber(int packageNumber) { this.packageNumber = packageNumber; }
    public int getAllPackage() { return allPackage; }
    public void setAllPackage(int allPackage) { this.allPackage = allPackage; }
    public int[] getOxygens() { return oxygens; }
    public void setOxygens(int[] oxygens) { this.oxygens = oxygens; }
    public int[] getPpgs() { return ppgs; }
    public void setPpgs(int[] ppgs) { this.ppgs = ppgs; }
    public int[] getEcgs() { return ecgs; }
    public void setEcgs(int[] ecgs) { this.ecgs = ecgs; }
    public int[] getResRates() { return resRates; }
    public void setResRates(int[] resRates) { this.resRates = resRates; }
    public int[] getSleepStates() { return sleepStates; }
    public void setSleepStates(int[] sleepStates) { this.sleepStates = sleepStates; }
    public int[] getGesture() { return gesture; }
    public void setGesture(int[] gesture) { this.gesture = gesture; }
    public int[] getApneaResults() { return apneaResults; }
    public void setApneaResults(int[] apneaResults) { this.apneaResults = apneaResults; }
    public int[] getHypoxiaTimes() { return hypoxiaTimes; }
    public void setHypoxiaTimes(int[] hypoxiaTimes) { this.hypoxiaTimes = hypoxiaTimes; }
    public int[] getCardiacLoads() { return cardiacLoads; }
    public void setCardiacLoads(int[] cardiacLoads) { this.cardiacLoads = cardiacLoads; }
    public int[] getIsHypoxias() { return isHypoxias; }
    public void setIsHypoxias(int[] isHypoxias) { this.isHypoxias = isHypoxias; }
    public int[] getCorrects() { return corrects; }
    public void setCorrects(int[] corrects) { this.corrects = corrects; }
    public float getBloodGlucose() { return bloodGlucose; }
    public void setBloodGlucose(float bloodGlucose) { this.bloodGlucose = bloodGlucose; }
    public EBloodGlucoseRiskLevel getBloodGlucoseRiskLevel() { return bloodGlucoseRiskLevel; }
    public void setBloodGlucoseRiskLevel(EBloodGlucoseRiskLevel bloodGlucoseRiskLevel) { this.bloodGlucoseRiskLevel = bloodGlucoseRiskLevel; }
    public BloodComponent getBloodComponent() { return bloodComponent; }
    public void setBloodComponent(BloodComponent bloodComponent) { this.bloodComponent = bloodComponent; }
}
