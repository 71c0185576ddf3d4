/*
 * Plain holder for one saved photo's listing position, date, path and name; only the path has a
 * getter, which AlbumAdapter uses to load thumbnails.
 */
package com.telvivo.coupleframe.photocollage.album;

/** A saved photo in the album: its place in the folder listing, date, path and name. */
public class Album {
    private int index;
    private long date;
    private String path;
    private String name;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }
}
