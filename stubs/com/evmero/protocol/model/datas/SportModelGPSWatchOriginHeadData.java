// Stand-in for the VP watch SDK: a GPS sport record head that the project ignores.
package com.evmero.protocol.model.datas;

public class SportModelGPSWatchOriginHeadData {
}
