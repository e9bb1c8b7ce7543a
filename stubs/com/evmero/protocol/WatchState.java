// Stand-in for the VP watch SDK: the watch it talks to. A test or the example sets these values beforehand and reads what the app sent.
package com.evmero.protocol;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WatchState {
    /** Code of an accepted write and of a successful connect or notify. */
    public static final int OK = 0;
    /** Code of a connect to an address no scan finds. */
    public static final int CONNECT_FAILED = 1;
    /** Connect status reported when the link drops. */
    public static final int STATUS_DISCONNECTED = 32;

    /** The watch the SDK talks to; a test puts a fresh one here. */
    public static WatchState current = new WatchState();

    // What the watch holds and reports. A value left null is not reported.
    public final List<SearchResult> devices = new ArrayList<>();
    public boolean pwdConfirmed;
    public BatteryData battery;
    public FunctionDeviceSupportData functionSupport;
    public DeviceFunctionPackage4 functionPackage4;
    public FunctionSocailMsgData socialMsg;
    public CustomSettingData customSetting;
    public List<AutoMeasureData> autoMeasure;
    public AllSetData spo2hAutoDetect;
    public BpSettingData bpSetting;
    public BpFunctionData bpFunction;
    public ScreenStyleData screenStyle;
    public WomenData womenData;
    public WeatherStatusData weatherStatus;
    public BTInfo btInfo;
    public SportModelStateData sportModelState;
    public final List<Contact> contacts = new ArrayList<>();
    public int contactCrc;

    // Support flags read through VpSpGetUtil.
    public boolean supportAutoMeasure, supportMiniCheckup, supportHRV, supportHrvAppDetect;
    public boolean supportContact, supportSOSContact, supportReadTempture, supportFindDevice;
    public int originProtocolVersion;

    // Readings each measurement reports, in order.
    public final List<BpData> bpReadings = new ArrayList<>();
    public final List<HeartData> heartReadings = new ArrayList<>();
    public final List<Spo2hData> spo2hReadings = new ArrayList<>();
    public final List<TemptureDetectData> temptureReadings = new ArrayList<>();
    public final List<Glucose> glucoseReadings = new ArrayList<>();
    public final List<Integer> hrvReadings = new ArrayList<>();
    public EcgDetectInfo ecgInfo;
    public final List<EcgDetectState> ecgStates = new ArrayList<>();
    public EcgDetectResult ecgResult;
    public EcgDiagnosis ecgDiagnosis;
    public final List<Integer> miniCheckupProgress = new ArrayList<>();
    public MiniCheckupResultData miniCheckupResult;
    public MiniCheckupDetailData miniCheckupDetail;
    public EMiniCheckupTestErrorCode miniCheckupError;

    // Stored records.
    public final List<SleepData> sleep = new ArrayList<>();
    public SportData sportData;
    public final List<OriginData> origin = new ArrayList<>();
    public final List<OriginData3> origin3 = new ArrayList<>();
    public OriginHalfHourData originHalfHour;
    public final List<HRVOriginData> hrvOrigin = new ArrayList<>();
    public final List<Spo2hOriginData> spo2hOrigin = new ArrayList<>();
    public final List<EcgDetectResult> ecgResults = new ArrayList<>();
    public final List<EcgDiagnosis> ecgDiagnoses = new ArrayList<>();
    public final List<HeartRateManualData> heartRateManual = new ArrayList<>();
    public final List<BloodPressureManualData> bloodPressureManual = new ArrayList<>();
    public final List<BloodOxygenManualData> bloodOxygenManual = new ArrayList<>();
    public final List<BloodGlucoseManualData> bloodGlucoseManual = new ArrayList<>();
    public final List<BodyTemperatureManualData> bodyTemperatureManual = new ArrayList<>();
    public final List<PressureManualData> pressureManual = new ArrayList<>();
    public final List<HrvManualData> hrvManual = new ArrayList<>();
    public final List<MetoManualData> metoManual = new ArrayList<>();
    public SportModelOriginHeadData sportModelHead;
    public final List<SportModelOriginItemData> sportModelItems = new ArrayList<>();

    // What arrived from the app.
    public String connectedAddress;
    public String pwd;
    public Boolean is24Hour;
    public CustomSetting sentCustomSetting;
    public final List<AutoMeasureData> sentAutoMeasure = new ArrayList<>();
    public AllSetSetting sentSpo2hAutoDetect;
    public EBPDetectModel bpModel;
    public BpSetting sentBpSetting;
    public Boolean sentBpFunctionOpen;
    public Integer sentScreenStyle;
    public WomenSetting sentWomenSetting;
    public DeviceTimeSetting sentTime;
    public PersonInfoData sentPersonInfo;
    public WeatherData sentWeather;
    public WeatherStatusSetting sentWeatherStatus;
    public final List<ContentSetting> messages = new ArrayList<>();
    public MusicData music;
    public ESportType sportType;
    public String btMac;
    public Boolean btSwitch, btAutoConnect, btOpen, btAudioOpen, btClearPairInfo;

    // Listeners kept so a test can raise the watch's events on them.
    public String connectStatusMac;
    public IABleConnectStatusListener connectStatusListener;
    public IBatteryDataListener batteryListener;
    public IDeviceControlPhoneModelState controlListener;
    public IECGDetectListener ecgListener;
    public IDeviceBTInfoListener btInfoListener;
    public IDeviceBTConnectionListener btConnectionListener;
    public IFindDevicelistener findDeviceListener;

    /** One blood glucose reading. */
    public static class Glucose {
        public final int progress;
        public final float value;
        public final EBloodGlucoseRiskLevel riskLevel;

        public Glucose(int progress, float value, EBloodGlucoseRiskLevel riskLevel) {
            this.progress = progress;
            this.value = value;
            this.riskLevel = riskLevel;
        }
    }
}
