// Stand-in for the VP watch SDK: the listener that receives the result of the password confirmation.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.PwdData;

public interface IPwdDataListener {
    void onPwdDataChange(PwdData pwdData);

    void onConnectionConfirmTimeout();
}
