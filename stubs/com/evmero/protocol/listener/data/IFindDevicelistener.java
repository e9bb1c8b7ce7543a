// Stand-in for the VP watch SDK: the listener that receives the state of a find-device request.
package com.evmero.protocol.listener.data;

public interface IFindDevicelistener {
    void findingDevice();

    void findedDevice();

    void unFindDevice();

    void unSupportFindDeviceByPhone();
}
