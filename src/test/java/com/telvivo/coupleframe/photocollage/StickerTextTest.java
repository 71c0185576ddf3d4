/*
 * Tests the sticker layer in rlMain: gradient backgrounds, emoji stickers moved, scaled, rotated
 * and deleted through raw touch events, and text turned into a sticker.
 */
package com.telvivo.coupleframe.photocollage;

import static com.telvivo.coupleframe.photocollage.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvivo.coupleframe.photocollage.sticker.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest {
    private EditActivity edit;
    private ViewGroup stickers;

    @Before
    public void setUp() throws Exception {
        edit = Screens.edit(Screens.photo(400, 200).getPath()).get();
        stickers = edit.findViewById(R.id.rlMain);
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Both times are 0 and the event goes straight to the view, so each call is a single
        // isolated event; the return value tells whether the view consumed it.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void gradientTapPutsAssetBehindPhoto() throws Exception {
        tap(edit, R.id.llListMenuBot, 6);
        // Menu 6 shows the fragment tagged Emoji, and its tile 1 sets background/gradient2.png as
        // the blur background.
        assertEquals(View.VISIBLE, edit.getSupportFragmentManager().findFragmentByTag("Emoji").getView().getVisibility());
        tap(edit, R.id.llEmoji, 1);
        ImageView background = edit.findViewById(R.id.ivBackgroundBlur);
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(edit.getAssets().open("background/gradient2.png"))));
    }

    @Test
    public void stickersAreAddedMovedScaledRotatedSelectedAndDeleted() {
        tap(edit, R.id.llListMenuBot, 7);
        tap(edit, R.id.llEmoji, 0);
        StickerView first = (StickerView) stickers.getChildAt(0);
        // 128 px sticker at half the 320 px width: (80,80)-(240,240), delete handle top left.
        assertFalse(touch(first, MotionEvent.ACTION_DOWN, 20, 20));
        // A drag inside the body by (10,20) moves the box to (90,100)-(250,260).
        touch(first, MotionEvent.ACTION_DOWN, 160, 160);
        touch(first, MotionEvent.ACTION_MOVE, 170, 180);
        touch(first, MotionEvent.ACTION_UP, 170, 180);

        // The second sticker appears in the same place, as child 1.
        tap(edit, R.id.llEmoji, 0);
        StickerView second = (StickerView) stickers.getChildAt(1);
        // Dragging the scale handle from (240,240) to (0,320) doubles and turns it by 90 degrees.
        touch(second, MotionEvent.ACTION_DOWN, 240, 240);
        touch(second, MotionEvent.ACTION_MOVE, 0, 320);
        touch(second, MotionEvent.ACTION_UP, 0, 320);
        // The scaled and turned box spans (0,0)-(320,320) around the same centre. Its delete
        // handle has turned with it from top left to (320,0), so this touch removes the second
        // sticker.
        touch(second, MotionEvent.ACTION_DOWN, 320, 0);
        assertEquals(1, stickers.getChildCount());

        // The first left edit mode: a tap on its moved corner selects it, the next one deletes it.
        touch(first, MotionEvent.ACTION_DOWN, 90, 100);
        touch(first, MotionEvent.ACTION_UP, 90, 100);
        assertEquals(1, stickers.getChildCount());
        touch(first, MotionEvent.ACTION_DOWN, 90, 100);
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void finishTurnsTextIntoStickerAndEmptyTextAddsNothing() {
        // Menu 8 opens the text panel, and sample 0 fills the input with its text.
        tap(edit, R.id.llListMenuBot, 8);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutComments).getVisibility());
        tap(edit, R.id.llListText, 0);
        EditText input = edit.findViewById(R.id.edtMain);
        assertEquals("2016", input.getText().toString());
        // Finishing adds the text as a sticker and closes the panel.
        edit.findViewById(R.id.imgSetFinish).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(View.GONE, edit.findViewById(R.id.layoutComments).getVisibility());

        tap(edit, R.id.llListMenuBot, 8);
        input.setText("");
        // With empty input, finishing leaves the count at 1.
        edit.findViewById(R.id.imgSetFinish).performClick();
        assertEquals(1, stickers.getChildCount());
    }
}
