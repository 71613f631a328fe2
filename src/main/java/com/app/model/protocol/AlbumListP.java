package com.app.model.protocol;

import com.app.model.protocol.bean.Album;

import java.util.List;

public class AlbumListP extends BaseProtocol {
    private List<Album> albums;
    private int max_album_num;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getMax_album_num() {
        return max_album_num;
    }
}
