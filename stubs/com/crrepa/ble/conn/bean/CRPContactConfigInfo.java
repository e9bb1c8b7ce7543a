// Stand-in for the CRP watch SDK: the contact configuration of the watch.
package com.crrepa.ble.conn.bean;

public class CRPContactConfigInfo {
    private final boolean supported;
    private final int count;
    private final int nameLength;
    private final int width;
    private final int height;

    public CRPContactConfigInfo(boolean supported, int count, int nameLength, int width, int height) {
        this.supported = supported;
        this.count = count;
        this.nameLength = nameLength;
        this.width = width;
        this.height = height;
    }

    public boolean isSupported() { return supported; }
    public int getCount() { return count; }
    public int getNameLength() { return nameLength; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
