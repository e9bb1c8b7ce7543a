// Stand-in for the VP watch SDK: the step count of the day.
package com.evmero.protocol.model.datas;

public class SportData {
    private final int step;
    private final double dis;
    private final double kcal;
    private final int calcType;

    public SportData(int step, double dis, double kcal, int calcType) {
        this.step = step;
        this.dis = dis;
        this.kcal = kcal;
        this.calcType = calcType;
    }

    public int getStep() { return step; }
    public double getDis() { return dis; }
    public double getKcal() { return kcal; }
    public int getCalcType() { return calcType; }
}
