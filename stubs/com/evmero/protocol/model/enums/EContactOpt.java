// Stand-in for the VP watch SDK: the contact operations.
package com.evmero.protocol.model.enums;

public enum EContactOpt {
    ADD, DELETE, SET_SOS
}
