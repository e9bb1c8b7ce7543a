// Stand-in for the VP watch SDK: a package of supported functions that the project only logs.
package com.evmero.protocol.model.datas;

public class DeviceFunctionPackage2 {
}
