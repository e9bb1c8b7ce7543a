// Stand-in for the CRP watch SDK: a contact sent to the watch.
package com.crrepa.ble.conn.bean;

public class CRPContactInfo {
    private int id, address, width, height, maxNameLength;
    private String name, number;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public void setAddress(int address) { this.address = address; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public int getMaxNameLength() { return maxNameLength; }
    public void setMaxNameLength(int maxNameLength) { this.maxNameLength = maxNameLength; }
}
