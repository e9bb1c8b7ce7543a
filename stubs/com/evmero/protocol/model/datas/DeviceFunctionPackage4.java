// Stand-in for the VP watch SDK: the fourth package of supported functions.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class DeviceFunctionPackage4 {
    private final EFunctionStatus miniCheckup;
    private final EFunctionStatus bodyComponent;

    public DeviceFunctionPackage4(EFunctionStatus miniCheckup, EFunctionStatus bodyComponent) {
        this.miniCheckup = miniCheckup;
        this.bodyComponent = bodyComponent;
    }

    public EFunctionStatus getMiniCheckup() { return miniCheckup; }
    public EFunctionStatus getBodyComponent() { return bodyComponent; }
}
