// Stand-in for the VP watch SDK: a message sent to the watch to show.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentSetting {
    public final ESocailMsg type;

    public ContentSetting(ESocailMsg type) {
        this.type = type;
    }
}
