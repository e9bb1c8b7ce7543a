// Stand-in for the VP watch SDK: VPOperateManager, the SDK's entry point; it answers every command from WatchState.current, synchronously.
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.IMiniCheckupOptListener;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.settings.*;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.json.JSONException;

import java.util.List;
import java.util.Locale;

public class VPOperateManager {
    private static final VPOperateManager INSTANCE = new VPOperateManager();
    private SearchResponse scan;

    public static VPOperateManager getInstance() {
        return INSTANCE;
    }

    private static WatchState w() {
        return WatchState.current;
    }

    /**
     * Every write is reported as succeeded, whatever the state, so no caller here ever gets a
     * failed write; in the SDK, the write response carries the code the Bluetooth write ended
     * with, and that code can be a failure.
     */
    private static void ok(IBleWriteResponse response) {
        response.onResponse(WatchState.OK);
    }

    /** The share of a read's records delivered, as the watch reports its progress. */
    private static float share(int delivered, int count) {
        return (float) delivered / count;
    }

    /** Reports an origin read's progress after the record taken at time (day 0 and no date without one), the delivered-th of count. */
    private static void originProgress(IOriginProgressListener listener, TimeData time, int delivered, int count) {
        listener.onReadOriginProgress(share(delivered, count));
        listener.onReadOriginProgressDetail(time == null ? 0 : time.getDay(), time == null ? null : date(time), count, delivered);
    }

    private static String date(TimeData time) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", time.getYear(), time.getMonth(), time.getDay());
    }

    public static String getCurrentDeviceAddress() {
        return w().connectedAddress;
    }

    /**
     * Empty in this stub, and no context is kept; every answer comes from the static WatchState,
     * so nothing else depends on init having run. The SDK, in contrast, needs the context to reach
     * the platform's Bluetooth service.
     */
    public void init(Context context) {
    }

    public void setAutoConnectBTBySdk(boolean auto) {
    }

    public void setDeviceShowConfirm(boolean show) {
    }

    // Scan and connection

    public void startScanDevice(SearchResponse response) {
        // Every device listed in the state is reported at once, instead of as a Bluetooth search
        // finds it over time. onSearchStopped comes only from stopScanDevice, never from the
        // search ending by itself.
        scan = response;
        response.onSearchStarted();
        for (SearchResult device : w().devices) {
            response.onDeviceFounded(device);
        }
    }

    public void stopScanDevice() {
        if (scan != null) {
            SearchResponse response = scan;
            scan = null;
            response.onSearchStopped();
        }
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        w().connectStatusMac = mac;
        w().connectStatusListener = listener;
    }

    public void connectDevice(String mac, String deviceName, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        for (SearchResult device : w().devices) {
            if (device.getAddress().equals(mac)) {
                w().connectedAddress = mac;
                connectResponse.connectState(WatchState.OK, new BleGattProfile(), false);
                notifyResponse.notifyState(WatchState.OK);
                return;
            }
        }
        // Only an address already in w().devices connects. Any other address fails at once with
        // CONNECT_FAILED, and notifyResponse is never called, whereas the SDK attempts the
        // connection to the given address over Bluetooth.
        connectResponse.connectState(WatchState.CONNECT_FAILED, new BleGattProfile(), false);
    }

    public boolean isCurrentDeviceConnected() {
        return w().connectedAddress != null;
    }

    public void disconnectWatch(IBleWriteResponse response) {
        ok(response);
        String mac = w().connectedAddress;
        if (mac == null) return;
        w().connectedAddress = null;
        if (w().connectStatusListener != null) {
            w().connectStatusListener.onConnectStatusChanged(mac, WatchState.STATUS_DISCONNECTED);
        }
    }

    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener customSettingListener, String pwd, boolean is24Hour) {
        WatchState s = w();
        s.pwd = pwd;
        s.is24Hour = is24Hour;
        ok(response);
        // The password is stored but never compared with anything. pwdConfirmed alone decides
        // between timeout and success, and the PwdData reported is always freshly constructed,
        // whereas in the SDK the watch itself judges the password.
        if (!s.pwdConfirmed) {
            pwdListener.onConnectionConfirmTimeout();
            return;
        }
        pwdListener.onPwdDataChange(new PwdData());
        if (s.functionSupport != null) functionListener.onFunctionSupportDataChange(s.functionSupport);
        if (s.functionPackage4 != null) functionListener.onDeviceFunctionPackage4Report(s.functionPackage4);
        if (socialMsgListener != null && s.socialMsg != null) socialMsgListener.onSocialMsgSupportDataChange(s.socialMsg);
        if (s.customSetting != null) customSettingListener.OnSettingDataChange(s.customSetting);
    }

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        w().batteryListener = listener;
        ok(response);
        if (w().battery != null) listener.onDataChange(w().battery);
    }

    // Settings

    public void settingTime(IBleWriteResponse response, IResponseListener listener, DeviceTimeSetting setting) {
        w().sentTime = setting;
        ok(response);
        listener.response(WatchState.OK);
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData data) {
        w().sentPersonInfo = data;
        ok(response);
        listener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS);
    }

    public void readCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener) {
        ok(response);
        if (w().customSetting != null) listener.OnSettingDataChange(w().customSetting);
    }

    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener, CustomSetting setting) {
        w().sentCustomSetting = setting;
        readCustomSetting(response, listener);
    }

    public void readAutoMeasureSettingData(IBleWriteResponse response, IAutoMeasureSettingDataListener listener) {
        ok(response);
        if (w().autoMeasure != null) listener.onSettingDataChange(w().autoMeasure);
        else listener.onSettingDataChangeFail();
    }

    public void setAutoMeasureSettingData(IBleWriteResponse response, AutoMeasureData data, IAutoMeasureSettingDataListener listener) {
        w().sentAutoMeasure.add(data);
        ok(response);
        listener.onSettingDataChangeSuccess();
    }

    public void readSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener) {
        ok(response);
        if (w().spo2hAutoDetect != null) listener.onAllSetDataChangeListener(w().spo2hAutoDetect);
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener, AllSetSetting setting) {
        w().sentSpo2hAutoDetect = setting;
        readSpo2hAutoDetect(response, listener);
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        ok(response);
        if (w().screenStyle != null) listener.onScreenStyleDataChange(w().screenStyle);
    }

    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int style) {
        w().sentScreenStyle = style;
        readScreenStyle(response, listener);
    }

    public void readSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener) {
        ok(response);
        if (w().socialMsg != null) listener.onSocialMsgSupportDataChange(w().socialMsg);
    }

    public void settingSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener, FunctionSocailMsgData data) {
        w().socialMsg = data;
        readSocialMsg(response, listener);
    }

    public void sendSocialMsgContent(IBleWriteResponse response, ContentSetting setting) {
        w().messages.add(setting);
        ok(response);
    }

    public void readWomenState(IBleWriteResponse response, IWomenDataListener listener) {
        ok(response);
        if (w().womenData != null) listener.onWomenDataChange(w().womenData);
    }

    public void settingWomenState(IBleWriteResponse response, IWomenDataListener listener, WomenSetting setting) {
        w().sentWomenSetting = setting;
        readWomenState(response, listener);
    }

    public void settingWeatherData(IBleWriteResponse response, WeatherData data, IWeatherStatusDataListener listener) {
        w().sentWeather = data;
        ok(response);
        if (w().weatherStatus != null) listener.onWeatherDataChange(w().weatherStatus);
    }

    public void settingWeatherStatusInfo(IBleWriteResponse response, WeatherStatusSetting setting, IWeatherStatusDataListener listener) {
        w().sentWeatherStatus = setting;
        ok(response);
        if (w().weatherStatus != null) listener.onWeatherDataChange(w().weatherStatus);
    }

    // Blood pressure, heart rate, SpO2, temperature, blood glucose, HRV

    public void startDetectBP(IBleWriteResponse response, IBPDetectDataListener listener, EBPDetectModel model) {
        w().bpModel = model;
        ok(response);
        for (BpData data : w().bpReadings) listener.onDataChange(data);
    }

    public void stopDetectBP(IBleWriteResponse response, EBPDetectModel model) {
        ok(response);
    }

    public void readDetectBP(IBleWriteResponse response, IBPSettingDataListener listener) {
        ok(response);
        if (w().bpSetting != null) listener.onDataChange(w().bpSetting);
    }

    public void settingDetectBP(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        w().sentBpSetting = setting;
        readDetectBP(response, listener);
    }

    public void readBpFunctionState(IBleWriteResponse response, IBPFunctionListener listener) {
        ok(response);
        if (w().bpFunction != null) listener.onDataChange(w().bpFunction);
    }

    public void settingBpFunctionState(IBleWriteResponse response, IBPFunctionListener listener, boolean open) {
        w().sentBpFunctionOpen = open;
        readBpFunctionState(response, listener);
    }

    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        ok(response);
        for (HeartData data : w().heartReadings) listener.onDataChange(data);
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        ok(response);
    }

    public void startDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener, IListener other) {
        ok(response);
        for (Spo2hData data : w().spo2hReadings) listener.onSpO2HADataChange(data);
    }

    public void stopDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        ok(response);
    }

    public void startDetectTempture(IBleWriteResponse response, ITemptureDetectDataListener listener) {
        ok(response);
        for (TemptureDetectData data : w().temptureReadings) listener.onDataChange(data);
    }

    public void stopDetectTempture(IBleWriteResponse response, ITemptureDetectDataListener listener) {
        ok(response);
    }

    public void startBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener listener) {
        ok(response);
        for (WatchState.Glucose g : w().glucoseReadings) listener.onBloodGlucoseDetect(g.progress, g.value, g.riskLevel);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener listener) {
        ok(response);
        listener.onBloodGlucoseStopDetect();
    }

    public void startDetectHrv(IBleWriteResponse response, IHrvDetectListener listener) {
        ok(response);
        for (int hrv : w().hrvReadings) listener.onHrvDetect(hrv);
    }

    public void stopDetectHrv(IBleWriteResponse response, IHrvDetectListener listener) {
        ok(response);
        listener.onDetectStop();
    }

    // ECG and mini checkup

    public void startDetectECG(IBleWriteResponse response, boolean flag, IECGDetectListener listener) {
        WatchState s = w();
        s.ecgListener = listener;
        ok(response);
        if (s.ecgInfo != null) listener.onEcgDetectInfoChange(s.ecgInfo);
        for (EcgDetectState state : s.ecgStates) listener.onEcgDetectStateChange(state);
        if (s.ecgResult != null) listener.onEcgDetectResultChange(s.ecgResult);
        if (s.ecgDiagnosis != null) listener.onEcgDetectDiagnosisChange(s.ecgDiagnosis);
    }

    public void stopDetectECG(IBleWriteResponse response, boolean flag, IECGDetectListener listener) {
        w().ecgListener = null;
        ok(response);
    }

    public void readECGData(IBleWriteResponse response, TimeData time, EEcgDataType type, IECGReadDataListener listener) {
        ok(response);
        listener.readDataFinish(w().ecgResults);
        listener.readDiagnosisDataFinish(w().ecgDiagnoses);
    }

    public void startMiniCheckup(IBleWriteResponse response, IMiniCheckupOptListener listener) {
        WatchState s = w();
        ok(response);
        for (int progress : s.miniCheckupProgress) listener.onMiniCheckupTestProgress(progress);
        if (s.miniCheckupError != null) {
            listener.onMiniCheckupTestFailed(s.miniCheckupError);
            return;
        }
        if (s.miniCheckupResult != null) listener.onMiniCheckupSuccess(s.miniCheckupResult);
        if (s.miniCheckupDetail != null) listener.onMiniCheckupDetailTestSuccess(s.miniCheckupDetail);
    }

    public void stopMiniCheckup(IBleWriteResponse response, IMiniCheckupOptListener listener) {
        ok(response);
        listener.onMiniCheckupStopSuccess();
    }

    // Stored records

    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int watchDay) {
        ok(response);
        List<SleepData> sleep = w().sleep;
        for (int i = 0; i < sleep.size(); i++) {
            listener.onSleepDataChange(sleep.get(i).getDate(), sleep.get(i));
            listener.onSleepProgress(share(i + 1, sleep.size()));
        }
        listener.onReadSleepComplete();
    }

    public void readSleepDataSingleDay(IBleWriteResponse response, ISleepDataListener listener, int day, int watchDay) {
        ok(response);
        if (day >= 0 && day < w().sleep.size()) {
            SleepData data = w().sleep.get(day);
            listener.onSleepDataChange(data.getDate(), data);
            listener.onSleepProgress(share(1, 1));
        }
        listener.onReadSleepComplete();
    }

    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        ok(response);
        if (w().sportData != null) listener.onSportDataChange(w().sportData);
    }

    public void readOriginData(IBleWriteResponse response, IOriginProgressListener listener, int watchDay) {
        ok(response);
        WatchState s = w();
        if (listener instanceof IOriginData3Listener) {
            IOriginData3Listener l = (IOriginData3Listener) listener;
            if (!s.origin3.isEmpty()) {
                l.onOriginFiveMinuteListDataChange(s.origin3);
                originProgress(l, s.origin3.get(s.origin3.size() - 1).getmTime(), s.origin3.size(), s.origin3.size());
            }
            if (s.originHalfHour != null) l.onOriginHalfHourDataChange(s.originHalfHour);
            if (!s.hrvOrigin.isEmpty()) l.onOriginHRVOriginListDataChange(s.hrvOrigin);
            if (!s.spo2hOrigin.isEmpty()) l.onOriginSpo2OriginListDataChange(s.spo2hOrigin);
        } else if (listener instanceof IOriginDataListener) {
            IOriginDataListener l = (IOriginDataListener) listener;
            for (int i = 0; i < s.origin.size(); i++) {
                l.onOringinFiveMinuteDataChange(s.origin.get(i));
                originProgress(l, s.origin.get(i).getmTime(), i + 1, s.origin.size());
            }
            if (s.originHalfHour != null) l.onOringinHalfHourDataChange(s.originHalfHour);
        }
        listener.onReadOriginComplete();
    }

    public void readOriginDataSingleDay(IBleWriteResponse response, IOriginProgressListener listener, int day, int position, int watchDay) {
        // day and position are ignored, so this delivers exactly what readOriginData delivers for
        // the whole stored state, while in the SDK they select which day, and from which record,
        // is read.
        readOriginData(response, listener, watchDay);
    }

    public void readOriginDataFromDay(IBleWriteResponse response, IOriginProgressListener listener, int day, int position, int watchDay) {
        // As with the single-day read, day and position are ignored here, and the full stored
        // origin data is replayed instead of only the records from the given day on.
        readOriginData(response, listener, watchDay);
    }

    public void readSpo2hOrigin(IBleWriteResponse response, ISpo2hOriginDataListener listener, int watchDay) {
        ok(response);
        for (Spo2hOriginData data : w().spo2hOrigin) listener.onSpo2hOriginListener(data);
        listener.onReadOriginComplete();
    }

    /**
     * timeStampSecond and both type lists are ignored, so every non-empty manual list in the state
     * is reported in a fixed order, whereas in the SDK these arguments limit what is read from the
     * watch.
     */
    public void readDeviceManualData(IBleWriteResponse response, long timeStampSecond, List<DeviceManualDataType> types,
                                     List<DeviceManualDataType> types2, IDeviceManualDetectDataListener listener) {
        WatchState s = w();
        ok(response);
        try {
            if (!s.heartRateManual.isEmpty()) listener.onHeartRateDataChange(s.heartRateManual);
            if (!s.bloodPressureManual.isEmpty()) listener.onBloodPressureDataChange(s.bloodPressureManual);
            if (!s.bloodOxygenManual.isEmpty()) listener.onBloodOxygenDataChange(s.bloodOxygenManual);
            if (!s.bloodGlucoseManual.isEmpty()) listener.onBloodGlucoseDataChange(s.bloodGlucoseManual);
            if (!s.bodyTemperatureManual.isEmpty()) listener.onBodyTemperatureDataChange(s.bodyTemperatureManual);
            if (!s.pressureManual.isEmpty()) listener.onPressureManualDataChange(s.pressureManual);
            if (!s.hrvManual.isEmpty()) listener.onHrvManualDataChange(s.hrvManual);
            if (!s.metoManual.isEmpty()) listener.onMetoManualDataChange(s.metoManual);
        } catch (JSONException e) {
            listener.onReadFail();
            return;
        }
        listener.onReadComplete();
    }

    // Sport model

    public void startMultSportModel(IBleWriteResponse response, ISportModelStateListener listener, ESportType type) {
        w().sportType = type;
        readSportModelState(response, listener);
    }

    public void startSportModel(IBleWriteResponse response, ISportModelStateListener listener) {
        readSportModelState(response, listener);
    }

    public void stopSportModel(IBleWriteResponse response, ISportModelStateListener listener) {
        ok(response);
        if (listener != null) listener.onSportStopped();
    }

    public void readSportModelState(IBleWriteResponse response, ISportModelStateListener listener) {
        ok(response);
        if (listener != null && w().sportModelState != null) listener.onSportModelStateChange(w().sportModelState);
    }

    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
        WatchState s = w();
        ok(response);
        if (listener == null) return;
        if (s.sportModelHead != null) listener.onHeadChangeListListener(s.sportModelHead);
        List<SportModelOriginItemData> items = s.sportModelItems;
        if (!items.isEmpty()) {
            listener.onItemChangeListListener(items);
            SportModelOriginItemData last = items.get(items.size() - 1);
            listener.onReadOriginProgress(share(items.size(), items.size()));
            int day = last.getStartTime() == null ? 0 : last.getStartTime().getDay();
            listener.onReadOriginProgressDetail(day, last.getDate(), items.size(), items.size());
        }
        listener.onReadOriginComplete();
    }

    // Contacts

    public void readContact(int crc, IContactOptListener listener, IBleWriteResponse response) {
        ok(response);
        listener.onContactReadSuccess(w().contacts);
    }

    public void addContactList(List<Contact> contacts, IContactOptListener listener, IBleWriteResponse response) {
        w().contacts.addAll(contacts);
        ok(response);
        listener.onContactOptSuccess(EContactOpt.ADD, w().contactCrc);
    }

    public void deleteContactList(List<Contact> contacts, IContactOptListener listener, IBleWriteResponse response) {
        for (Contact c : contacts) w().contacts.removeIf(kept -> kept.getContactID() == c.getContactID());
        ok(response);
        listener.onContactOptSuccess(EContactOpt.DELETE, w().contactCrc);
    }

    public void setContactSOSState(boolean sos, Contact contact, IContactOptListener listener, IBleWriteResponse response) {
        List<Contact> contacts = w().contacts;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getContactID() == contact.getContactID()) contacts.set(i, contact);
        }
        ok(response);
        listener.onContactOptSuccess(EContactOpt.SET_SOS, w().contactCrc);
    }

    // Classic Bluetooth

    public void registerBTInfoListener(IDeviceBTInfoListener listener) {
        w().btInfoListener = listener;
    }

    public void registerBTConnectionListener(IDeviceBTConnectionListener listener) {
        w().btConnectionListener = listener;
    }

    public void connectBT(String mac, IDeviceBTConnectionListener listener) {
        w().btMac = mac;
        // Only onDeviceBTConnecting is ever sent, and the classic connection never reaches
        // connected or failed, unlike a real classic Bluetooth connection, which goes on to one of
        // those outcomes.
        listener.onDeviceBTConnecting();
    }

    public void disconnectBT(String mac, IDeviceBTConnectionListener listener) {
        w().btMac = null;
        listener.onDeviceBTDisconnected();
    }

    public void readBTInfo(IBleWriteResponse response, IDeviceBTInfoListener listener) {
        ok(response);
        if (w().btInfo == null) listener.onDeviceBTFunctionNotSupport();
        else listener.onDeviceBTInfoReadSuccess(w().btInfo);
    }

    public void setBTSwitchStatus(boolean open, IBleWriteResponse response) {
        w().btSwitch = open;
        ok(response);
    }

    public void setBTStatus(boolean autoConnect, boolean btOpen, boolean audioOpen, boolean clearPairInfo, IBleWriteResponse response) {
        WatchState s = w();
        s.btAutoConnect = autoConnect;
        s.btOpen = btOpen;
        s.btAudioOpen = audioOpen;
        s.btClearPairInfo = clearPairInfo;
        ok(response);
    }

    // Music and phone control, find device

    public void settingDeviceControlPhone(IDeviceControlPhoneModelState listener) {
        w().controlListener = listener;
    }

    public void settingMusicData(IBleWriteResponse response, MusicData data, IDeviceControlPhoneModelState listener) {
        w().music = data;
        ok(response);
    }

    public void startFindDeviceByPhone(IBleWriteResponse response, IFindDevicelistener listener) {
        ok(response);
        if (!w().supportFindDevice) {
            listener.unSupportFindDeviceByPhone();
            return;
        }
        w().findDeviceListener = listener;
        listener.findingDevice();
    }
}
