/*
 * Adds item-level taps to a RecyclerView. It listens for child views being attached and makes
 * itself each child's click listener, then reports the tapped child's adapter position to one
 * OnItemClickListener. Create it with addTo, then set the listener.
 */
package com.telvivo.coupleframe.photocollage.album;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps on a RecyclerView's items with their adapter position. */
public class ItemClickSupport implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Registering in the constructor means every item attached later, recycled ones included,
        // gets the click handler.
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) when the item is being removed or
            // the adapter changed since the last layout.
            onItemClickListener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v);
        }
    }
}
