// Stand-in for the VP watch SDK: the music information sent to the watch.
package com.evmero.protocol.model.datas;

public class MusicData {
    public final String singer;
    public final String name;
    public final String album;
    public final int level;
    public final int status;

    public MusicData(String singer, String name, String album, int level, int status) {
        this.singer = singer;
        this.name = name;
        this.album = album;
        this.level = level;
        this.status = status;
    }
}
