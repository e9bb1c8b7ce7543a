// Stand-in for the VP watch SDK: the listener that receives which message notifications the watch shows.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;

public interface ISocialMsgDataListener {
    void onSocialMsgSupportDataChange(FunctionSocailMsgData data);

    void onSocialMsgSupportDataChange2(FunctionSocailMsgData data);
}
