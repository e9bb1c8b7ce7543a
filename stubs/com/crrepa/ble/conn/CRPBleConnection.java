// Stand-in for the CRP watch SDK: the connection to a watch. Commands go into the watch state, queries answer from it.
package com.crrepa.ble.conn;

import static com.crrepa.ble.WatchState.*;

import android.os.Handler;
import android.os.Looper;
import com.crrepa.ble.conn.bean.CRPContactInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.crrepa.ble.conn.bean.CRPPillReminderInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSupportWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTrainingInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.callback.CRPContactConfigCallback;
import com.crrepa.ble.conn.callback.CRPContactCountCallback;
import com.crrepa.ble.conn.callback.CRPDeviceBondStateCallback;
import com.crrepa.ble.conn.callback.CRPDeviceDisplayWatchFaceCallback;
import com.crrepa.ble.conn.callback.CRPDeviceOtherMessageCallback;
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.crrepa.ble.conn.callback.CRPDevicePhysiologcalPeriodCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderPeriodCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSupportWatchFaceCallback;
import com.crrepa.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.crrepa.ble.conn.callback.CRPPillReminderCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.crrepa.ble.conn.listener.CRPCallNumberListener;
import com.crrepa.ble.conn.listener.CRPContactListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPMovementStateListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.listener.CRPStressListener;
import com.crrepa.ble.conn.listener.CRPTrainingChangeListener;
import com.crrepa.ble.conn.type.CRPBloodOxygenTimeType;
import com.crrepa.ble.conn.type.CRPHistoryDay;
import com.crrepa.ble.conn.type.CRPStressDate;

public class CRPBleConnection {
    private final String address;
    private boolean closed;

    CRPBleConnection(String address) {
        this.address = address;
    }

    // ---- Connection, bond and battery ----

    /**
     * Brings the link up if the watch takes connections. The state is reported on the main looper,
     * after the caller has had the chance to set its connection-state listener, as a real link
     * comes up later than the call.
     */
    public boolean connect() {
        Device device = find(address);
        boolean connects = device != null && device.connects;
        closed = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!closed) connectionState(address, connects ? 2 : 0);
        });
        return connects;
    }

    public void close() {
        closed = true;
        connectionState(address, 0);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        connectionStateListener = listener;
    }

    public void createBond(byte[] code, boolean reconnect, int type, CRPDeviceBondStateCallback callback) {
        sent("createBond");
        bondCode = code;
        bondReconnect = reconnect;
        callback.onBondState(bondState);
    }

    public void syncTime() {
        sent("syncTime");
    }

    public void sendUserInfo(CRPUserInfo info) {
        sent("sendUserInfo");
        userInfo = info;
    }

    public void setDeviceBatteryListener(CRPDeviceBatteryListener listener) {
        batteryListener = listener;
    }

    public void queryDeviceBattery() {
        // The listener gets the stored battery level at once, inside this call, while the SDK gets
        // the level from the watch's answer over Bluetooth; the other queries in this stub
        // likewise answer from the shared watch state.
        sent("queryDeviceBattery");
        if (batteryListener != null) batteryListener.onDeviceBattery(battery);
    }

    public void subscribeDeviceBattery() {
        sent("subscribeDeviceBattery");
        batterySubscribed = true;
        if (batteryListener != null) batteryListener.onSubscribe(true);
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener listener) {
        phoneOperationListener = listener;
    }

    // ---- Health ----

    public void setStepChangeListener(CRPStepChangeListener listener) {
        stepListener = listener;
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        heartRateListener = listener;
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener listener) {
        bloodPressureListener = listener;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
        bloodOxygenListener = listener;
    }

    public void setStressListener(CRPStressListener listener) {
        stressListener = listener;
    }

    public void syncStep() {
        sent("syncStep");
        if (stepListener != null && step != null) stepListener.onStepChange(step);
    }

    public void queryHistoryStep(CRPHistoryDay day) {
        sent("queryHistoryStep");
        if (stepListener != null && historySteps.containsKey(day)) stepListener.onHistoryStepChange(day, historySteps.get(day));
    }

    public void syncSleep() {
        sent("syncSleep");
        if (sleepListener != null && sleep != null) sleepListener.onSleepChange(sleep);
    }

    public void queryHistorySleep(CRPHistoryDay day) {
        sent("queryHistorySleep");
        if (sleepListener != null && historySleeps.containsKey(day)) sleepListener.onHistorySleepChange(day, historySleeps.get(day));
    }

    public void startMeasureOnceHeartRate() {
        sent("startMeasureOnceHeartRate");
        if (heartRateListener != null) heartRateListener.onOnceMeasureComplete(heartRate);
    }

    public void stopMeasureOnceHeartRate() {
        sent("stopMeasureOnceHeartRate");
    }

    /** Today's timed heart rate series. */
    public void queryTodayHeartRate(int type) {
        sent("queryTodayHeartRate");
        answerTimingHeartRate(CRPHistoryDay.TODAY);
    }

    public void enableTimingMeasureHeartRate(int interval) {
        sent("enableTimingMeasureHeartRate");
        timingHeartRateInterval = interval;
    }

    public void disableTimingMeasureHeartRate() {
        sent("disableTimingMeasureHeartRate");
        timingHeartRateInterval = 0;
    }

    public void queryTimingMeasureHeartRate(CRPDeviceTimingMeasureHeartRateCallback callback) {
        sent("queryTimingMeasureHeartRate");
        callback.onTimingMeasure(timingHeartRateInterval);
    }

    public void queryHistoryHeartRate() {
        sent("queryHistoryHeartRate");
        if (heartRateListener != null) heartRateListener.onHistoryHeartRate(historyHeartRates);
    }

    public void queryHistoryTimingHeartRate(CRPHistoryDay day) {
        sent("queryHistoryTimingHeartRate");
        answerTimingHeartRate(day);
    }

    private static void answerTimingHeartRate(CRPHistoryDay day) {
        CRPHeartRateInfo info = timingHeartRates.get(day);
        if (heartRateListener != null && info != null) heartRateListener.on24HourMeasureResult(info);
    }

    public void enableContinueBloodPressure() {
        sent("enableContinueBloodPressure");
        continueBloodPressure = true;
    }

    public void disableContinueBloodPressure() {
        sent("disableContinueBloodPressure");
        continueBloodPressure = false;
    }

    public void queryLast24HourBloodPressure() {
        sent("queryLast24HourBloodPressure");
        if (bloodPressureListener != null && last24HourBloodPressure != null) {
            bloodPressureListener.onContinueBloodPressure(last24HourBloodPressure);
        }
    }

    public void queryHistoryBloodPressure() {
        sent("queryHistoryBloodPressure");
        if (bloodPressureListener != null) bloodPressureListener.onHistoryBloodPressure(historyBloodPressures);
    }

    public void enableTimingMeasureBloodOxygen(int interval) {
        sent("enableTimingMeasureBloodOxygen");
        timingBloodOxygenInterval = interval;
    }

    public void disableTimingMeasureBloodOxygen() {
        sent("disableTimingMeasureBloodOxygen");
        timingBloodOxygenInterval = 0;
    }

    public void queryTimingBloodOxygenMeasureState() {
        sent("queryTimingBloodOxygenMeasureState");
        if (bloodOxygenListener != null) bloodOxygenListener.onTimingMeasure(timingBloodOxygenInterval);
    }

    public void enableContinueBloodOxygen() {
        sent("enableContinueBloodOxygen");
        continueBloodOxygen = true;
    }

    public void disableContinueBloodOxygen() {
        sent("disableContinueBloodOxygen");
        continueBloodOxygen = false;
    }

    public void queryTimingBloodOxygen(CRPBloodOxygenTimeType type) {
        sent("queryTimingBloodOxygen");
        if (bloodOxygenListener != null && timingBloodOxygens.containsKey(type)) {
            bloodOxygenListener.onContinueBloodOxygen(timingBloodOxygens.get(type));
        }
    }

    public void queryLast24HourBloodOxygen() {
        sent("queryLast24HourBloodOxygen");
        if (bloodOxygenListener != null && last24HourBloodOxygen != null) {
            bloodOxygenListener.onContinueBloodOxygen(last24HourBloodOxygen);
        }
    }

    public void queryHistoryBloodOxygen() {
        sent("queryHistoryBloodOxygen");
        if (bloodOxygenListener != null) bloodOxygenListener.onHistoryBloodOxygen(historyBloodOxygens);
    }

    public void startMeasureBloodPressure() {
        sent("startMeasureBloodPressure");
        if (bloodPressureListener != null) bloodPressureListener.onBloodPressureChange(sbp, dbp);
    }

    public void stopMeasureBloodPressure() {
        sent("stopMeasureBloodPressure");
    }

    public void startMeasureBloodOxygen() {
        sent("startMeasureBloodOxygen");
        if (bloodOxygenListener != null) bloodOxygenListener.onBloodOxygen(bloodOxygen);
    }

    public void stopMeasureBloodOxygen() {
        sent("stopMeasureBloodOxygen");
    }

    // ---- Stress, weather, messages and watch faces ----

    public void startMeasureStress() {
        sent("startMeasureStress");
        if (stressListener != null) stressListener.onStressChange(stress);
    }

    public void stopMeasureStress() {
        sent("stopMeasureStress");
    }

    public void querySupportStress() {
        sent("querySupportStress");
        if (stressListener != null) stressListener.onSupportStress(stressSupported);
    }

    public void queryHistoryStress() {
        sent("queryHistoryStress");
        if (stressListener != null) stressListener.onHistoryStressChange(historyStresses);
    }

    public void enableTimingStress() {
        sent("enableTimingStress");
        timingStress = true;
    }

    public void disableTimingStress() {
        sent("disableTimingStress");
        timingStress = false;
    }

    public void queryTimingStressState() {
        sent("queryTimingStressState");
        if (stressListener != null) stressListener.onTimingStressStateChange(timingStress);
    }

    public void queryTimingStress(CRPStressDate date) {
        sent("queryTimingStress");
        if (stressListener != null && timingStresses.containsKey(date)) stressListener.onTimingStressChange(timingStresses.get(date));
    }

    public void sendTodayWeather(CRPTodayWeatherInfo info) {
        sent("sendTodayWeather");
        todayWeather = info;
    }

    public void sendFutureWeather(CRPFutureWeatherInfo info) {
        sent("sendFutureWeather");
        futureWeather = info;
    }

    public void sendMessage(CRPMessageInfo info) {
        sent("sendMessage");
        messages.add(info);
    }

    public void sendOtherMessageState(boolean state) {
        sent("sendOtherMessageState");
        otherMessageState = state;
    }

    public void sendCall0ffHook() {
        sent("sendCall0ffHook");
    }

    public void queryOtherMessageState(CRPDeviceOtherMessageCallback callback) {
        sent("queryOtherMessageState");
        callback.onOtherMessage(otherMessageState);
    }

    public void sendDisplayWatchFace(byte watchFace) {
        sent("sendDisplayWatchFace");
        displayWatchFace = watchFace;
    }

    public void queryDisplayWatchFace(CRPDeviceDisplayWatchFaceCallback callback) {
        sent("queryDisplayWatchFace");
        callback.onDisplayWatchFace(displayWatchFace);
    }

    public void querySupportWatchFace(CRPDeviceSupportWatchFaceCallback callback) {
        sent("querySupportWatchFace");
        callback.onSupportWatchFace(new CRPSupportWatchFaceInfo(displayWatchFace, supportedWatchFaces));
    }

    // ---- Reminders, calls and music ----

    public void queryPillReminder(CRPPillReminderCallback callback) {
        sent("queryPillReminder");
        callback.onPillReminder(pillReminderMax, pillReminders);
    }

    /** A reminder replaces the one with the same id. */
    public void sendPillReminder(CRPPillReminderInfo info) {
        sent("sendPillReminder");
        pillReminders.removeIf(r -> r.getId() == info.getId());
        pillReminders.add(info);
    }

    public void deletePillReminder(int id) {
        sent("deletePillReminder");
        pillReminders.removeIf(r -> r.getId() == id);
    }

    public void clearPillReminder() {
        sent("clearPillReminder");
        pillReminders.clear();
    }

    public void setCallNumberListener(CRPCallNumberListener listener) {
        callNumberListener = listener;
    }

    public void sendCallContactName(String name) {
        sent("sendCallContactName");
        callContactName = name;
    }

    public void findDevice() {
        sent("findDevice");
    }

    public void sendSedentaryReminder(boolean on) {
        sent("sendSedentaryReminder");
        sedentaryReminder = on;
    }

    public void querySedentaryReminder(CRPDeviceSedentaryReminderCallback callback) {
        sent("querySedentaryReminder");
        callback.onSedentaryReminder(sedentaryReminder);
    }

    public void sendSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo info) {
        sent("sendSedentaryReminderPeriod");
        sedentaryPeriod = info;
    }

    public void querySedentaryReminderPeriod(CRPDeviceSedentaryReminderPeriodCallback callback) {
        sent("querySedentaryReminderPeriod");
        callback.onSedentaryReminderPeriod(sedentaryPeriod);
    }

    public void sendDoNotDistrubTime(CRPPeriodTimeInfo info) {
        sent("sendDoNotDistrubTime");
        doNotDisturb = info;
    }

    public void queryDoNotDistrubTime(CRPDevicePeriodTimeCallback callback) {
        sent("queryDoNotDistrubTime");
        callback.onPeriodTime(DO_NOT_DISTURB_PERIOD, doNotDisturb);
    }

    public void setMusicPlayerState(byte state) {
        sent("setMusicPlayerState");
        musicPlayerState = state;
    }

    public void sendSongTitle(String title) {
        sent("sendSongTitle");
        songTitle = title;
    }

    public void sendLyrics(String text) {
        sent("sendLyrics");
        lyrics = text;
    }

    public void closeMusicControl() {
        sent("closeMusicControl");
    }

    public void sendMaxVolume(int volume) {
        sent("sendMaxVolume");
        maxVolume = volume;
    }

    public void sendCurrentVolume(int volume) {
        sent("sendCurrentVolume");
        currentVolume = volume;
    }

    public void sendPhysiologcalPeriod(CRPPhysiologcalPeriodInfo info) {
        sent("sendPhysiologcalPeriod");
        physiologcalPeriod = info;
    }

    // ---- Cycle, movement, training and contacts ----

    /** A watch with no period set does not answer. */
    public void queryPhysiologcalPeriod(CRPDevicePhysiologcalPeriodCallback callback) {
        sent("queryPhysiologcalPeriod");
        if (physiologcalPeriod != null) callback.onPhysiologcalPeriod(physiologcalPeriod);
    }

    public void startMovement(byte type) {
        sent("startMovement");
        movementType = type;
    }

    public void setMovementState(byte state) {
        sent("setMovementState");
        movementState = state;
    }

    public void setMovementStateListener(CRPMovementStateListener listener) {
        movementStateListener = listener;
    }

    public void setTrainingListener(CRPTrainingChangeListener listener) {
        trainingListener = listener;
    }

    public void queryHistoryTraining() {
        sent("queryHistoryTraining");
        if (trainingListener != null) trainingListener.onHistoryTrainingChange(historyTrainings);
    }

    public void queryTraining(int id) {
        sent("queryTraining");
        CRPTrainingInfo info = trainings.get(id);
        if (trainingListener != null && info != null) trainingListener.onTrainingChange(info);
    }

    /** A watch with no contact configuration set does not answer. */
    public void checkSupportQuickContact(CRPContactConfigCallback callback) {
        sent("checkSupportQuickContact");
        if (contactConfig != null) callback.onContactConfig(contactConfig);
    }

    public void queryContactCount(CRPContactCountCallback callback) {
        sent("queryContactCount");
        callback.onContactCount(contacts.size());
    }

    public void setContactListener(CRPContactListener listener) {
        contactListener = listener;
    }

    /** A contact replaces the one with the same id. */
    public void sendContact(CRPContactInfo info) {
        sent("sendContact");
        contacts.removeIf(c -> c.getId() == info.getId());
        contacts.add(info);
    }

    public void deleteContact(int id) {
        sent("deleteContact");
        contacts.removeIf(c -> c.getId() == id);
    }

    public void clearContact() {
        sent("clearContact");
        contacts.clear();
    }

    /**
     * Each command only goes into the shared command log, so nothing reaches a watch, while the
     * SDK writes these commands to the watch over Bluetooth.
     */
    private static void sent(String command) {
        commands.add(command);
    }
}
