/*
 * Implements the device phone-control callback interface with every method left empty. Registering
 * it accepts knock, music, volume, SOS, call and ECG/PTT mode events without reacting to any of
 * them.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState

class StopMusicControlListener : IDeviceControlPhoneModelState {
    override fun knocknotify(cmd: Int) {}
    override fun oprateMusicSuccess() {}
    override fun oprateMusicFail() {}
    override fun playMusic() {}
    override fun pauseMusic() {}
    override fun nextMusic() {}
    override fun previousMusic() {}
    override fun pauseAndPlayMusic() {}
    override fun voiceUp() {}
    override fun voiceDown() {}
    override fun sos() {}
    override fun cliencePhone() {}
    override fun inMultiEcgModel() {}
    override fun outMultiEcgModel() {}
    override fun inPttModel() {}
    override fun outPttModel() {}
    override fun appAnswerCall() {}
    override fun rejectPhone() {}
}
