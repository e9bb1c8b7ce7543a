// Stand-in for the VP watch SDK: the classic Bluetooth state of the watch.
package com.evmero.protocol.model.datas;

public class BTInfo {
    private final int status;
    private final boolean BTOpen;
    private final boolean autoCon;
    private final boolean audioOpen;
    private final boolean havePairInfo;

    public BTInfo(int status, boolean BTOpen, boolean autoCon, boolean audioOpen, boolean havePairInfo) {
        this.status = status;
        this.BTOpen = BTOpen;
        this.autoCon = autoCon;
        this.audioOpen = audioOpen;
        this.havePairInfo = havePairInfo;
    }

    public int getStatus() { return status; }
    public boolean isBTOpen() { return BTOpen; }
    public boolean isAutoCon() { return autoCon; }
    public boolean isAudioOpen() { return audioOpen; }
    public boolean isHavePairInfo() { return havePairInfo; }
}
