// Stand-in for the VP watch SDK: the listener that receives the results of contact reads and changes.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.enums.EContactOpt;

import java.util.List;

public interface IContactOptListener {
    void onContactOptSuccess(EContactOpt opt, int crc);
    void onContactOptFailed(EContactOpt opt);
    void onContactReadSuccess(List<Contact> contactList);
    void onContactReadASSameCRC();
    void onContactReadFailed();
}
