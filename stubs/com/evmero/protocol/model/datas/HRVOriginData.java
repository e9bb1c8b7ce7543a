// Stand-in for the VP watch SDK: a stored HRV record that the project passes on by type only.
package com.evmero.protocol.model.datas;

public class HRVOriginData {
}
