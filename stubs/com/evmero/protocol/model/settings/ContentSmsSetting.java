// Stand-in for the VP watch SDK: a text message sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentSmsSetting extends ContentSetting {
    public final String name;
    public final String phone;
    public final String content;

    public ContentSmsSetting(ESocailMsg type, String name, String phone, String content) {
        super(type);
        this.name = name;
        this.phone = phone;
        this.content = content;
    }
}
