/*
 * Robolectric tests of the photo editor's panels, each on a 400x200 photo whose left half is red
 * and right half blue, so pixel colours show how the image was moved, flipped or framed. Tests tap
 * list children by index and read back the cropper's bitmap, the blur background or dialog
 * swatches. The bottom menu indices used here are 0 fit/crop, 1 blur, 3 overlay, 5 colour, 9 flip
 * and 10 rotate.
 */
package com.telvivo.coupleframe.photocollage;

import static com.telvivo.coupleframe.photocollage.Screens.shown;
import static com.telvivo.coupleframe.photocollage.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvivo.coupleframe.photocollage.croper.CropperView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private EditActivity edit;

    @Before
    public void setUp() throws Exception {
        // Screens.edit returns only once the 13 text samples exist and the activity is visible, so
        // every test starts from a laid-out editor.
        edit = Screens.edit(Screens.photo(400, 200).getPath()).get();
    }

    private Bitmap blurShown() {
        // Throws ClassCastException or NullPointerException, failing the test, if the blur view
        // holds no bitmap drawable.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.ivBackgroundBlur)).getDrawable()).getBitmap();
    }

    private void pickColor(int color) {
        // The chooser tags each swatch with its colour as an Integer; the int argument autoboxes,
        // so findViewWithTag matches through equals.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(color).performClick();
    }

    @Test
    public void opensWithPhotoBlurOverlayAndPanels() throws Exception {
        // The 400x200 photo is shown 100 px wide, and its top-left pixel is still pure red, so no
        // frame or filter is applied yet.
        assertEquals(100, shown(edit).getWidth());
        assertEquals(Color.RED, shown(edit).getPixel(0, 0));
        assertEquals(10, blurShown().getWidth());
        assertNotEquals(Color.RED, blurShown().getPixel(0, 0));
        View tips = edit.findViewById(R.id.rlTips);
        assertTrue(tips.getBackground() instanceof BitmapDrawable);
        // The overlay starts at alpha 0.5 and its slider at 50, that is, alpha equals progress /
        // 100.
        assertEquals(0.5f, tips.getAlpha(), 0);
        assertEquals(50, ((SeekBar) edit.findViewById(R.id.sliderAlphaOver)).getProgress());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutStlye).getVisibility());
        assertEquals(11, ((ViewGroup) edit.findViewById(R.id.llListMenuBot)).getChildCount());
        assertEquals(13, ((ViewGroup) edit.findViewById(R.id.llListText)).getChildCount());
        assertEquals(edit.getAssets().list("font").length, ((ViewGroup) edit.findViewById(R.id.llListFont)).getChildCount());
    }

    @Test
    public void fullShowsWholePhotoAndCropFillsAgain() {
        ImageView image = ((CropperView) edit.findViewById(R.id.ivBackground)).getmImageView();
        // This rect covers the whole 100x50 bitmap, and the image matrix maps it to view pixels.
        // In fit mode the width becomes 320; in fill mode the height does, so the longer side
        // overflows.
        RectF shownRect = new RectF(0, 0, 100, 50);
        tap(edit, R.id.llListMenuBot, 0);
        image.getImageMatrix().mapRect(shownRect);
        assertEquals(320, shownRect.width(), 0.5);
        assertEquals("Crop", ((TextView) ((ViewGroup) edit.findViewById(R.id.llListMenuBot)).getChildAt(0).findViewById(R.id.txtNumber)).getText());
        tap(edit, R.id.llListMenuBot, 0);
        shownRect.set(0, 0, 100, 50);
        image.getImageMatrix().mapRect(shownRect);
        assertEquals(320, shownRect.height(), 0.5);
    }

    @Test
    public void blurBarSetsRadiusOnRelease() {
        SeekBar bar = edit.findViewById(R.id.seekbarBlur);
        // setProgress alone never applies the radius, because the listener acts on release and
        // setProgress does not trigger that. The test therefore calls onStopTrackingTouch itself.
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // At radius 0, column 24 keeps the photo's red. At radius 10 it picks up blue from the
        // right half, while column 0, farther from the border, stays red.
        assertEquals(Color.RED, blurShown().getPixel(24, 12));
        bar.setProgress(10);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertNotEquals(Color.RED, blurShown().getPixel(24, 12));
        assertEquals(Color.RED, blurShown().getPixel(0, 12));
    }

    @Test
    public void frameTileDrawsFrameAndColourTileRecoloursIt() {
        // Style tile 5 draws a border: the left edge turns #C2185B while a point 25 px in stays
        // red. Tile 0 opens the colour chooser, and the picked colour repaints that border; tile 2
        // turns the edge black.
        tap(edit, R.id.llListStyle, 5);
        assertEquals(Color.parseColor("#C2185B"), shown(edit).getPixel(0, 25));
        assertEquals(Color.RED, shown(edit).getPixel(25, 25));
        tap(edit, R.id.llListStyle, 0);
        pickColor(Color.parseColor("#4CAF50"));
        assertEquals(Color.parseColor("#4CAF50"), shown(edit).getPixel(0, 25));
        tap(edit, R.id.llListStyle, 2);
        assertEquals(Color.BLACK, shown(edit).getPixel(0, 25));
    }

    @Test
    public void overlayTileShowsOverlayNoneHidesItSliderSetsAlpha() throws Exception {
        // Menu 3 opens the overlay list, and overlay tile 3 loads assets/overlay/over3.png as the
        // overlay's background.
        tap(edit, R.id.llListMenuBot, 3);
        View tips = edit.findViewById(R.id.rlTips);
        tap(edit, R.id.llListTips, 3);
        Bitmap over3 = BitmapFactory.decodeStream(edit.getAssets().open("overlay/over3.png"));
        assertTrue(((BitmapDrawable) tips.getBackground()).getBitmap().sameAs(over3));
        ((SeekBar) edit.findViewById(R.id.sliderAlphaOver)).setProgress(30);
        // Unlike the blur bar, this slider applies on every progress change, so 30 gives alpha 0.3
        // at once.
        assertEquals(0.3f, tips.getAlpha(), 0.001);
        tap(edit, R.id.llListTips, 0);
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void pickedColourTintsBackground() {
        // A picked colour tints the blur background with a SRC_ATOP filter; the assertion relies
        // on PorterDuffColorFilter equality comparing colour and mode.
        tap(edit, R.id.llListMenuBot, 5);
        pickColor(Color.BLACK);
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) edit.findViewById(R.id.ivBackgroundBlur)).getColorFilter());
    }

    @Test
    public void flipMirrorsAndRotateTurnsPhoto() {
        // Flipping mirrors the photo, so the blue half reaches column 0. Rotating turns it 90
        // degrees, so 100x50 becomes 50x100.
        tap(edit, R.id.llListMenuBot, 9);
        assertEquals(Color.BLUE, shown(edit).getPixel(0, 0));
        tap(edit, R.id.llListMenuBot, 10);
        assertEquals(50, shown(edit).getWidth());
        assertEquals(100, shown(edit).getHeight());
    }

    @Test
    public void secondTapOnHighlightedItemDoesNothing() {
        // After the test hides the blur panel by hand, tapping the still-highlighted item leaves
        // it hidden, which shows that taps on the current item are ignored.
        View blur = edit.findViewById(R.id.layoutBlur);
        tap(edit, R.id.llListMenuBot, 1);
        assertEquals(View.VISIBLE, blur.getVisibility());
        blur.setVisibility(View.GONE);
        tap(edit, R.id.llListMenuBot, 1);
        assertEquals(View.GONE, blur.getVisibility());
    }

    @Test
    public void styleHighlightMovesWithoutPhotoButNoEffectRuns() throws Exception {
        // A null path gives an editor with no photo. Style tiles still take the colorPrimary
        // highlight, but neither the frame nor the chooser puts a drawable into the cropper.
        EditActivity empty = Screens.edit(null).get();
        tap(empty, R.id.llListStyle, 5);
        View tile = ((ViewGroup) empty.findViewById(R.id.llListStyle)).getChildAt(5);
        assertEquals(empty.getResources().getColor(R.color.colorPrimary),
                ((android.graphics.drawable.ColorDrawable) tile.findViewById(R.id.imgBg).getBackground()).getColor());
        assertNull(((CropperView) empty.findViewById(R.id.ivBackground)).getmImageView().getDrawable());
        tap(empty, R.id.llListStyle, 0);
        pickColor(Color.BLACK);
        assertNull(((CropperView) empty.findViewById(R.id.ivBackground)).getmImageView().getDrawable());
    }
}
