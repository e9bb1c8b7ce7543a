/*
 * Callback contract for a read of device data. It has one method per measurement kind, each
 * receiving a List of that kind's model objects, plus three methods that report failure, progress
 * and completion of the read. It extends IListener, so an implementation can be passed wherever
 * that base type is accepted.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponentManualData;
import com.evmero.protocol.model.datas.BloodGlucoseManualData;
import com.evmero.protocol.model.datas.BloodOxygenManualData;
import com.evmero.protocol.model.datas.BloodPressureManualData;
import com.evmero.protocol.model.datas.BodyTemperatureManualData;
import com.evmero.protocol.model.datas.EmotionManualData;
import com.evmero.protocol.model.datas.FatigueManualData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.HrvManualData;
import com.evmero.protocol.model.datas.MetoManualData;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;

import java.util.List;

import org.json.JSONException;

public interface IDeviceManualDetectDataListener extends IListener {
    /**
     * This and the next seven data callbacks may throw JSONException, so whoever invokes them must
     * catch or declare it.
     */
    void onHeartRateDataChange(List<HeartRateManualData> arrayList) throws JSONException;

    void onBloodPressureDataChange(List<BloodPressureManualData> arrayList) throws JSONException;

    void onBloodOxygenDataChange(List<BloodOxygenManualData> arrayList) throws JSONException;

    void onBloodGlucoseDataChange(List<BloodGlucoseManualData> arrayList) throws JSONException;

    void onBodyTemperatureDataChange(List<BodyTemperatureManualData> arrayList) throws JSONException;

    void onPressureManualDataChange(List<PressureManualData> arrayList) throws JSONException;

    void onHrvManualDataChange(List<HrvManualData> arrayList) throws JSONException;

    void onMetoManualDataChange(List<MetoManualData> mMetoManualData) throws JSONException;
    /**
     * This and the remaining data callbacks declare no checked exception.
     */
    void onFatigueManualDataChange(List<FatigueManualData> mFatigueManualData);
    void onMiniCheckupManualDataChange(List<MiniCheckupManualData> mMiniCheckupManualData);
    void onBloodComponentManualDataChange(List<BloodComponentManualData> mBloodComponentManualData);

    void onEmotionManualDataChange(List<EmotionManualData> mEmotionManualData);
    void onSkinConductanceManualDataChange(List<SkinConductanceManualData> mSkinConductanceManualData);

    /**
     * The three status callbacks carry no measurement data. The interface sets no order among them
     * or relative to the data callbacks.
     */
    void onReadFail();

    void onReadProgress(float progress);

    void onReadComplete();
}
