// Stand-in for the CRP watch SDK: the weather of the coming days sent to the watch.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPFutureWeatherInfo {
    /** The weather of one day. */
    public static class FutureBean {
        private final int weatherId, low, high;

        public FutureBean(int weatherId, int low, int high) {
            this.weatherId = weatherId;
            this.low = low;
            this.high = high;
        }

        public int getWeatherId() { return weatherId; }
        public int getLow() { return low; }
        public int getHigh() { return high; }
    }

    private final List<FutureBean> future;

    public CRPFutureWeatherInfo(List<FutureBean> future) {
        this.future = future;
    }

    public List<FutureBean> getFuture() { return future; }
}
