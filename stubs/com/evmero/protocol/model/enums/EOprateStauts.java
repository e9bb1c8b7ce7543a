// Stand-in for the VP watch SDK: the outcomes of an operation.
package com.evmero.protocol.model.enums;

public enum EOprateStauts {
    OPRATE_SUCCESS
}
