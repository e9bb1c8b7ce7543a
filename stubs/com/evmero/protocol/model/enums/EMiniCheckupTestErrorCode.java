// Stand-in for the VP watch SDK: the reasons a mini checkup fails.
package com.evmero.protocol.model.enums;

public enum EMiniCheckupTestErrorCode {
    FUNCTION_NOT_SUPPORT
}
