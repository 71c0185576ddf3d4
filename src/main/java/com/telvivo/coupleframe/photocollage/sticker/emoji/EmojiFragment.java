/*
 * The layout is inflated empty. showList lists the chosen asset folder on every call and rebuilds
 * all thumbnails, while hideList only hides the view, so both need the view to exist. Taps call
 * back into the hosting EditActivity, which is the only host the cast allows.
 */
package com.telvivo.coupleframe.photocollage.sticker.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.telvivo.coupleframe.photocollage.AppConstants;
import com.telvivo.coupleframe.photocollage.EditActivity;
import com.telvivo.coupleframe.photocollage.R;

import java.io.IOException;

/**
 * One horizontal list of asset thumbnails, hidden until asked: stickers, whose tap adds a
 * sticker, or gradient backgrounds, whose tap puts one behind the photo. Assets are named base
 * name + one-based number + ".png"; the activity gets the base name and a zero-based id.
 */
public class EmojiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji, container, false);
    }

    /** Fills and shows the list: stickers when true, gradient backgrounds when false. */
    public void showList(final boolean stickers) {
        String folder = stickers ? AppConstants.stickerAssetPath : AppConstants.backgroundAssetPath;
        LinearLayout list = getView().findViewById(R.id.llEmoji);
        list.removeAllViews();
        String[] names;
        try {
            // AssetManager.list wants the folder without its trailing slash, so one character is
            // cut; on IOException the list stays empty.
            names = getActivity().getAssets().list(folder.substring(0, folder.length() - 1));
        } catch (IOException e) {
            names = new String[0];
        }
        final EditActivity activity = (EditActivity) getActivity();
        // Each square thumbnail takes the list's layout height, so that height must be a fixed
        // pixel size; MATCH_PARENT or WRAP_CONTENT would give a negative value.
        int size = list.getLayoutParams().height;
        for (String fileName : names) {
            // For example, "heart12.png" gives stem "heart12", digits stops at 5, name "heart" and
            // id 11. Every file must have an extension and a stem ending in digits, or substring
            // or parseInt throws.
            String stem = fileName.substring(0, fileName.lastIndexOf('.'));
            int digits = stem.length();
            while (digits > 0 && Character.isDigit(stem.charAt(digits - 1))) {
                digits--;
            }
            final String name = stem.substring(0, digits);
            final int id = Integer.parseInt(stem.substring(digits)) - 1;
            ImageView thumbnail = new ImageView(activity);
            // If loadAssetDrawable returns null, the thumbnail is left blank.
            thumbnail.setImageDrawable(AppConstants.loadAssetDrawable(activity, folder + fileName));
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stickers) {
                        activity.addStickerView(name, id);
                    } else {
                        activity.setBlurBackgroundFromAsset(name, id);
                    }
                }
            });
            list.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        }
        getView().setVisibility(View.VISIBLE);
    }

    public void hideList() {
        getView().setVisibility(View.GONE);
    }
}
