// Stand-in for the Bluetooth library the VP watch SDK uses: BleGattProfile, the services of a connected device, which the project does not read.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
