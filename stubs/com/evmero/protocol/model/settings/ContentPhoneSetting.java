// Stand-in for the VP watch SDK: an incoming call sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentPhoneSetting extends ContentSetting {
    public final String name;
    public final String phone;

    public ContentPhoneSetting(ESocailMsg type, String name, String phone) {
        super(type);
        this.name = name;
        this.phone = phone;
    }
}
