/*
 * Implements IDeviceManualDetectDataListener with an empty body for every callback. A subclass
 * overrides only the events it cares about, and every other event is received and ignored. No
 * state is kept, and no callback depends on another or on call order.
 */
package com.evmero.protocol.listener.data;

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

public class AbsDeviceManualDetectDataListener implements IDeviceManualDetectDataListener {

    /**
     * The first eight data callbacks keep the interface's throws JSONException, so a subclass
     * override may throw it back to whoever delivers the data.
     */
    @Override
    public void onHeartRateDataChange(List<HeartRateManualData> arrayList) throws JSONException {

    }

    @Override
    public void onBloodPressureDataChange(List<BloodPressureManualData> arrayList) throws JSONException {

    }

    @Override
    public void onBloodOxygenDataChange(List<BloodOxygenManualData> arrayList) throws JSONException {

    }

    @Override
    public void onBloodGlucoseDataChange(List<BloodGlucoseManualData> arrayList) throws JSONException {

    }

    @Override
    public void onBodyTemperatureDataChange(List<BodyTemperatureManualData> arrayList) throws JSONException {

    }

    @Override
    public void onPressureManualDataChange(List<PressureManualData> arrayList) throws JSONException {

    }

    @Override
    public void onHrvManualDataChange(List<HrvManualData> arrayList) throws JSONException {

    }

    @Override
    public void onMetoManualDataChange(List<MetoManualData> mMetoManualData) throws JSONException {

    }
    /**
     * From this callback on, none declares a checked exception, so an override that parses JSON
     * must catch JSONException itself.
     */
    @Override
    public void onFatigueManualDataChange(List<FatigueManualData> mFatigueManualData) {

    }

    @Override
    public void onMiniCheckupManualDataChange(List<MiniCheckupManualData> mMiniCheckupManualData) {

    }

    @Override
    public void onBloodComponentManualDataChange(List<BloodComponentManualData> mBloodComponentManualData) {

    }

    @Override
    public void onEmotionManualDataChange(List<EmotionManualData> mEmotionManualData) {

    }

    @Override
    public void onSkinConductanceManualDataChange(List<SkinConductanceManualData> mSkinConductanceManualData) {

    }

    /**
     * The body is empty, so a subclass that does not override this gets no signal that a read
     * failed.
     */
    @Override
    public void onReadFail() {

    }

    /**
     * progress is ignored here, and its range is set by the caller, not by this class.
     */
    @Override
    public void onReadProgress(float progress) {

    }

    /**
     * A subclass that needs to know when a read has finished must override this, because the
     * default does nothing.
     */
    @Override
    public void onReadComplete() {

    }
}
