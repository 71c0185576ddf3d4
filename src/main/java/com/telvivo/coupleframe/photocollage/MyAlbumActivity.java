/*
 * Lists every entry in the app's save directory as a two-column grid and opens PreviewActivity
 * when an item is tapped. onCreate sets up the full-screen toolbar layout, then calls loadAlbums,
 * which builds Album entries on a worker thread, publishes them to AlbumStore and posts message
 * 100 or 101. The handler was created on the main thread, so it shows the grid or hides the list
 * there. The albums list is written by the worker thread and later read by the adapter and by
 * click handling.
 */
package com.telvivo.coupleframe.photocollage;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.e;
import com.telvivo.coupleframe.photocollage.album.Album;
import com.telvivo.coupleframe.photocollage.album.AlbumAdapter;
import com.telvivo.coupleframe.photocollage.album.AlbumStore;
import com.telvivo.coupleframe.photocollage.album.ItemClickSupport;
import com.telvivo.coupleframe.photocollage.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumActivity extends BaseActivity {
    private static final String TAG = MyAlbumActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Built when the activity is constructed, so it runs its callback on the main thread;
     * loadAlbums only touches the UI by sending it 100 (at least one entry, build the grid) or 101
     * (nothing to show or loading failed, hide the list).
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    showAlbumGrid();
                    break;
                case 101:
                    recyclerView.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });
    private ArrayList<Album> albums;

    /**
     * Converts density-independent pixels to rounded device pixels, e.g. 5 dp at density 2.0 gives
     * 10 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    // Spaces grid items evenly, optionally also along the outer edges.
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * The position indexes albums directly because the adapter was built from the same list. The
     * absolute path goes under AppConstants.extraPath, which PreviewActivity reads in onCreate.
     */
    private void openPreview(int position) {
        Log.e(TAG, "path = " + albums.get(position));
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(AppConstants.extraPath, albums.get(position).getPath());
        startActivity(intent);
    }

    private void loadAlbums() {
        // Reads the directory off the main thread; results reach the UI only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File parentDir = new File(FileUtils.getDirectoryPath());

                    if (parentDir.isDirectory()) {
                        // A new list is made on each load, and it becomes the list later handed to
                        // the adapter.
                        albums = new ArrayList<>();

                        // File.list returns null on an I/O error; names.length then throws, and
                        // the outer catch sends 101.
                        String[] names = parentDir.list();
                        for (int i = 0; i < names.length; i++) {
                            try {
                                File file = new File(parentDir, names[i]);

                                Album album = new Album();
                                // The index follows the order list() returns, which File does not
                                // sort.
                                album.setIndex(i);
                                album.setDate(file.lastModified());
                                album.setPath(file.getAbsolutePath());
                                album.setName(file.getName());
                                albums.add(album);
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }

                        // The store is updated even when the list is empty.
                        AlbumStore.setAlbums(albums);
                        if (albums.size() > 0)
                            handler.sendEmptyMessage(100);
                        else
                            handler.sendEmptyMessage(101);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    /**
     * Called only from the handler on the main thread, after loadAlbums has filled albums.
     */
    private void showAlbumGrid() {
        AlbumAdapter adapter = new AlbumAdapter(this, albums);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, dpToPx(5), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                openPreview(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConstants.initialize(this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_main);
        }
        toolbar.setTitle(getResources().getString(R.string.STR_BTN_AlBUM));

        recyclerView = findViewById(R.id.recycler_view);
        showBanner(R.id.admobBanner, e.m, new b_2());
        // Called after recyclerView is assigned, since both handler messages use it.
        loadAlbums();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
