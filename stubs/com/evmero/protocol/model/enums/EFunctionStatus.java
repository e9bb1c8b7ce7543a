// Stand-in for the VP watch SDK: whether a function is supported and switched on.
package com.evmero.protocol.model.enums;

public enum EFunctionStatus {
    UNSUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE
}
