// Stand-in for the VP watch SDK: the listener that receives the answer to a weather setting.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.WeatherStatusData;

public interface IWeatherStatusDataListener {
    void onWeatherDataChange(WeatherStatusData weatherStatusData);
}
