// Stand-in for the VP watch SDK: the listener that receives blood glucose readings and adjustment results.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.enums.EBloodGlucoseStatus;

public interface IBloodGlucoseChangeListener {
    void onBloodGlucoseDetect(int progress, float bt, EBloodGlucoseRiskLevel ebloodGlucoseRiskLevel);
    void onBloodGlucoseStopDetect();
    void onDetectError(int errorCode, EBloodGlucoseStatus status);
    void onBGMultipleAdjustingSettingSuccess();
    void onBGMultipleAdjustingSettingFailed();
    void onBGMultipleAdjustingReadSuccess(boolean isSupport, MealInfo mealInfoBreakfast, MealInfo mealInfoLunch, MealInfo mealInfoDinner);
    void onBGMultipleAdjustingReadFailed();
    void onBloodGlucoseAdjustingSettingSuccess(boolean adjusting, float bloodGlucoseAdjusting);
    void onBloodGlucoseAdjustingSettingFailed();
    void onBloodGlucoseAdjustingReadSuccess(boolean adjusting, float bloodGlucoseAdjusting);
    void onBloodGlucoseAdjustingReadFailed();
}
