// Stand-in for the VP watch SDK: a contact stored on the watch.
package com.evmero.protocol.model.datas;

public class Contact {
    private final int contactID;
    private final String name;
    private final String phoneNumber;
    private final boolean settingSOS;
    private final boolean supportSOS;

    public Contact(int contactID, String name, String phoneNumber, boolean settingSOS, boolean supportSOS) {
        this.contactID = contactID;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.settingSOS = settingSOS;
        this.supportSOS = supportSOS;
    }

    public int getContactID() { return contactID; }
    public String getName() { return name; }
    public String getPhoneNumber() { return phoneNumber; }
    public boolean isSettingSOS() { return settingSOS; }
    public boolean isSupportSOS() { return supportSOS; }
}
