// Stand-in for the VP watch SDK: the result of the password confirmation, which the project does not read.
package com.evmero.protocol.model.datas;

public class PwdData {
}
