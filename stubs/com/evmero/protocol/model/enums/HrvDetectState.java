// Stand-in for the VP watch SDK: the reasons an HRV measurement fails.
package com.evmero.protocol.model.enums;

public enum HrvDetectState {
}
