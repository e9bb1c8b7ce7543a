// Stand-in for the VP watch SDK: the common part of the origin data listeners.
package com.evmero.protocol.listener.data;

public interface IOriginProgressListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginProgress(float progress);

    void onReadOriginComplete();
}
