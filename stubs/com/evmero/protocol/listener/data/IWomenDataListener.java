// Stand-in for the VP watch SDK: the listener that receives the women's health state.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.WomenData;

public interface IWomenDataListener {
    void onWomenDataChange(WomenData womenData);
}
