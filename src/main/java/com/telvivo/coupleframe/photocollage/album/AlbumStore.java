/*
 * Keeps one static album list for the process, replaced as a whole by setAlbums.
 */
package com.telvivo.coupleframe.photocollage.album;

import java.util.List;

/** The process-wide album list, as last loaded. */
public class AlbumStore {
    private static List<Album> albums;

    public static void setAlbums(List<Album> albums) {
        AlbumStore.albums = albums;
    }
}
