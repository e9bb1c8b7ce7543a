// Stand-in for the CRP watch SDK: the watch itself. The example or a test sets what it holds and reports, reads what the phone sent it, and raises its events.
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPBloodPressureInfo;
import com.crrepa.ble.conn.bean.CRPContactConfigInfo;
import com.crrepa.ble.conn.bean.CRPContactInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPHistoryBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPHistoryBloodPressureInfo;
import com.crrepa.ble.conn.bean.CRPHistoryHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPHistoryStressInfo;
import com.crrepa.ble.conn.bean.CRPHistoryTrainingInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;
import com.crrepa.ble.conn.bean.CRPPillReminderInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPTimingStressInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTrainingInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.bond.CRPBtBluetoothBondManager;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WatchState {
    private WatchState() {}

    /** A watch in reach: a scan finds it, and it takes a connection when connects is true. */
    public static final class Device {
        public final String address, name;
        public final int rssi;
        public final boolean connects;

        public Device(String address, String name, int rssi, boolean connects) {
            this.address = address;
            this.name = name;
            this.rssi = rssi;
            this.connects = connects;
        }
    }

    /** The period type the watch answers a do-not-disturb query with (the type its callers read as such). */
    public static final int DO_NOT_DISTURB_PERIOD = 1;

    // ---- Set beforehand: the watches in reach and what they answer and measure ----
    public static final List<Device> devices = new ArrayList<>();
    public static int bondState, classicBondState, battery;
    /** What one measurement reports. */
    public static int heartRate, sbp, dbp, bloodOxygen, stress;
    public static boolean stressSupported;
    public static CRPStepInfo step;
    public static CRPSleepInfo sleep;
    public static final Map<CRPHistoryDay, CRPStepInfo> historySteps = new HashMap<>();
    public static final Map<CRPHistoryDay, CRPSleepInfo> historySleeps = new HashMap<>();
    public static final List<CRPHistoryHeartRateInfo> historyHeartRates = new ArrayList<>();
    /** The timed (24-hour) heart rate series per day. */
    public static final Map<CRPHistoryDay, CRPHeartRateInfo> timingHeartRates = new HashMap<>();
    public static CRPBloodPressureInfo last24HourBloodPressure;
    public static final List<CRPHistoryBloodPressureInfo> historyBloodPressures = new ArrayList<>();
    public static CRPBloodOxygenInfo last24HourBloodOxygen;
    public static final Map<CRPBloodOxygenTimeType, CRPBloodOxygenInfo> timingBloodOxygens = new HashMap<>();
    public static final List<CRPHistoryBloodOxygenInfo> historyBloodOxygens = new ArrayList<>();
    public static final List<CRPHistoryStressInfo> historyStresses = new ArrayList<>();
    public static final Map<CRPStressDate, CRPTimingStressInfo> timingStresses = new HashMap<>();
    public static final List<Integer> supportedWatchFaces = new ArrayList<>();
    public static int pillReminderMax;
    public static final List<CRPHistoryTrainingInfo> historyTrainings = new ArrayList<>();
    /** Training details by training id. */
    public static final Map<Integer, CRPTrainingInfo> trainings = new HashMap<>();
    public static CRPContactConfigInfo contactConfig;

    // ---- Settings: set beforehand, changed by what the phone sends, answered to queries ----
    /** Minutes between timed measurements; 0 means off. */
    public static int timingHeartRateInterval, timingBloodOxygenInterval;
    public static boolean timingStress, continueBloodPressure, continueBloodOxygen, otherMessageState, sedentaryReminder;
    public static int displayWatchFace;
    public static final List<CRPPillReminderInfo> pillReminders = new ArrayList<>();
    public static CRPSedentaryReminderPeriodInfo sedentaryPeriod;
    public static CRPPeriodTimeInfo doNotDisturb;
    public static CRPPhysiologcalPeriodInfo physiologcalPeriod;
    public static final List<CRPContactInfo> contacts = new ArrayList<>();

    // ---- What arrived from the phone ----
    /** Every call the phone made on a connection, by method name, in order. */
    public static final List<String> commands = new ArrayList<>();
    public static final Set<String> connected = new HashSet<>();
    public static byte[] bondCode;
    public static boolean bondReconnect, batterySubscribed;
    public static CRPUserInfo userInfo;
    public static CRPTodayWeatherInfo todayWeather;
    public static CRPFutureWeatherInfo futureWeather;
    public static final List<CRPMessageInfo> messages = new ArrayList<>();
    public static String callContactName, songTitle, lyrics;
    public static byte musicPlayerState, movementType, movementState;
    public static int maxVolume, currentVolume;

    // ---- Listeners the phone set on a connection or on the bond manager ----
    public static CRPBleConnectionStateListener connectionStateListener;
    public static CRPDeviceBatteryListener batteryListener;
    public static CRPPhoneOperationListener phoneOperationListener;
    public static CRPStepChangeListener stepListener;
    public static CRPSleepChangeListener sleepListener;
    public static CRPHeartRateChangeListener heartRateListener;
    public static CRPBloodPressureChangeListener bloodPressureListener;
    public static CRPBloodOxygenChangeListener bloodOxygenListener;
    public static CRPStressListener stressListener;
    public static CRPCallNumberListener callNumberListener;
    public static CRPMovementStateListener movementStateListener;
    public static CRPTrainingChangeListener trainingListener;
    public static CRPContactListener contactListener;
    public static CRPBtBluetoothBondManager.BluetoothBondStateListener bluetoothBondStateListener;

    public static Device find(String address) {
        for (Device device : devices) {
            if (device.address.equals(address)) return device;
        }
        return null;
    }

    /** The phone's Bluetooth handle for the watch at address. */
    public static BluetoothDevice bluetoothDevice(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /** The watch at address reports a connection state (2 connected, 0 disconnected). */
    public static void connectionState(String address, int state) {
        if (state == 2) connected.add(address); else connected.remove(address);
        if (connectionStateListener != null) connectionStateListener.onConnectionStateChange(state);
    }

    // ---- Events the watch raises ----
    public static void raisePhoneOperation(int operation) {
        if (phoneOperationListener != null) phoneOperationListener.onOperationChange(operation);
    }

    public static void raiseCallNumber(String number) {
        if (callNumberListener != null) callNumberListener.onCallNumber(number);
    }

    public static void raiseMovementState(int state) {
        if (movementStateListener != null) movementStateListener.onMeasureState(state);
    }

    public static void raiseMovementStartFailed() {
        if (movementStateListener != null) movementStateListener.onStartFailed();
    }

    public static void raiseContactSaved(int id, boolean saved) {
        if (contactListener == null) return;
        if (saved) contactListener.onSavedSuccess(id); else contactListener.onSavedFail(id);
    }

    /** The battery level changes; a subscribed phone hears of it. */
    public static void raiseBattery(int level) {
        battery = level;
        if (batterySubscribed && batteryListener != null) batteryListener.onDeviceBattery(level);
    }

    /** The classic (audio) link of the watch at address changes state for a profile. */
    public static void raiseClassicConnectionState(String address, int profile, int state) {
        if (bluetoothBondStateListener != null) {
            bluetoothBondStateListener.onConnectionState(bluetoothDevice(address), profile, state);
        }
    }

    /** Forgets everything above. */
    public static void reset() {
        devices.clear();
        bondState = classicBondState = battery = 0;
        heartRate = sbp = dbp = bloodOxygen = stress = 0;
        stressSupported = false;
        step = null;
        sleep = null;
        historySteps.clear();
        historySleeps.clear();
        historyHeartRates.clear();
        timingHeartRates.clear();
        last24HourBloodPressure = null;
        historyBloodPressures.clear();
        last24HourBloodOxygen = null;
        timingBloodOxygens.clear();
        historyBloodOxygens.clear();
        historyStresses.clear();
        timingStresses.clear();
        supportedWatchFaces.clear();
        pillReminderMax = 0;
        historyTrainings.clear();
        trainings.clear();
        contactConfig = null;
        timingHeartRateInterval = timingBloodOxygenInterval = 0;
        timingStress = continueBloodPressure = continueBloodOxygen = otherMessageState = sedentaryReminder = false;
        displayWatchFace = 0;
        pillReminders.clear();
        sedentaryPeriod = null;
        doNotDisturb = null;
        physiologcalPeriod = null;
        contacts.clear();
        commands.clear();
        connected.clear();
        bondCode = null;
        bondReconnect = batterySubscribed = false;
        userInfo = null;
        todayWeather = null;
        futureWeather = null;
        messages.clear();
        callContactName = songTitle = lyrics = null;
        musicPlayerState = movementType = movementState = 0;
        maxVolume = currentVolume = 0;
        connectionStateListener = null;
        batteryListener = null;
        phoneOperationListener = null;
        stepListener = null;
        sleepListener = null;
        heartRateListener = null;
        bloodPressureListener = null;
        bloodOxygenListener = null;
        stressListener = null;
        callNumberListener = null;
        movementStateListener = null;
        trainingListener = null;
        contactListener = null;
        bluetoothBondStateListener = null;
    }
}
