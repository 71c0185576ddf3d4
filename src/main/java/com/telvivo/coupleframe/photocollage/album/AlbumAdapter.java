/*
 * Binds a list of Album entries to a RecyclerView, inflating one item_album view per entry and
 * loading each thumbnail from the file path with Glide.
 */
package com.telvivo.coupleframe.photocollage.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvivo.coupleframe.photocollage.R;

import java.util.List;

/** The album grid: each item shows a photo's thumbnail, which Glide decodes to the item's size. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after a notify
     * call on this adapter.
     */
    private final List<Album> albums;

    public AlbumAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgAlbum);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Glide cancels any load still pending on a recycled ImageView before starting the new
        // one, so a fast scroll doesn't leave a stale photo in place.
        Glide.with(context).load(albums.get(position).getPath()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
