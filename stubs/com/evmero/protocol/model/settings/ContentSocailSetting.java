// Stand-in for the VP watch SDK: a message of a messaging app sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentSocailSetting extends ContentSetting {
    public final String title;
    public final String content;

    public ContentSocailSetting(ESocailMsg type, String title, String content) {
        super(type);
        this.title = title;
        this.content = content;
    }
}
