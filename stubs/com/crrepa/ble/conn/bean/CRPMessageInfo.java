// Stand-in for the CRP watch SDK: a message sent to the watch.
package com.crrepa.ble.conn.bean;

public class CRPMessageInfo {
    private final String message;
    private final int type;
    private final int versionCode;
    private final boolean hs;
    private final boolean smallScreen;

    public CRPMessageInfo(String message, int type, int versionCode, boolean hs, boolean smallScreen) {
        this.message = message;
        this.type = type;
        this.versionCode = versionCode;
        this.hs = hs;
        this.smallScreen = smallScreen;
    }

    public String getMessage() { return message; }
    public int getType() { return type; }
    public int getVersionCode() { return versionCode; }
    public boolean isHs() { return hs; }
    public boolean isSmallScreen() { return smallScreen; }
}
