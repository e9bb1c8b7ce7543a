// Stand-in for the VP watch SDK: VpSpGetUtil, which answers what the connected watch supports from WatchState.current.
package com.evmero.protocol.shareprence;

import android.content.Context;

import com.evmero.protocol.WatchState;

public class VpSpGetUtil {
    private static final VpSpGetUtil INSTANCE = new VpSpGetUtil();

    /**
     * In this stub the context is ignored and every caller gets the same instance, whose answers
     * are read live from WatchState.current, so they change as soon as the host replaces that
     * state.
     */
    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupportAutoMeasure() { return WatchState.current.supportAutoMeasure; }
    public int getOriginProtocolVersion() { return WatchState.current.originProtocolVersion; }
    public boolean isSupportMiniCheckup() { return WatchState.current.supportMiniCheckup; }
    public boolean isSupportHRV() { return WatchState.current.supportHRV; }
    public boolean isSupportHrvAppDetect() { return WatchState.current.supportHrvAppDetect; }
    public boolean isSupportContactFunction() { return WatchState.current.supportContact; }
    public boolean isSupportSOSContactFunction() { return WatchState.current.supportSOSContact; }
    public boolean isSupportReadTempture() { return WatchState.current.supportReadTempture; }
}
