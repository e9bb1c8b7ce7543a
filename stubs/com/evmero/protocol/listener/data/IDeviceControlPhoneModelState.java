// Stand-in for the VP watch SDK: the listener that receives the watch's music and phone control commands.
package com.evmero.protocol.listener.data;

public interface IDeviceControlPhoneModelState {
    void knocknotify(int cmd);
    void oprateMusicSuccess();
    void oprateMusicFail();
    void playMusic();
    void pauseMusic();
    void nextMusic();
    void previousMusic();
    void pauseAndPlayMusic();
    void voiceUp();
    void voiceDown();
    void sos();
    void cliencePhone();
    void inMultiEcgModel();
    void outMultiEcgModel();
    void inPttModel();
    void outPttModel();
    void appAnswerCall();
    void rejectPhone();
}
