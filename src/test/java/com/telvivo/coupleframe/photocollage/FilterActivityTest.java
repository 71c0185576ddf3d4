/*
 * Tests the round trip from the editor's filter item to FilterActivity and back. A cancelled
 * result leaves the red photo, and a confirmed grey filter turns it grey.
 */
package com.telvivo.coupleframe.photocollage;

import static com.telvivo.coupleframe.photocollage.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    @Test
    public void greyFilterComesBackToEditorAndCancelKeepsPhoto() throws Exception {
        EditActivity edit = Screens.edit(Screens.photo(400, 200).getPath()).get();
        Screens.tap(edit, R.id.llListMenuBot, 4);
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), open.getComponent().getClassName());

        // RESULT_CANCELED with no data must leave the shown photo untouched, so pixel (0,0) stays
        // red.
        shadowOf(edit).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals(Color.RED, shown(edit).getPixel(0, 0));

        // FilterActivity is built from the very intent the editor sent, so it receives the same
        // extras.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        ((ViewGroup) filter.findViewById(R.id.llFilters)).getChildAt(1).performClick();
        filter.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The result has no data intent, yet the editor then shows the filtered photo, so it does
        // not read that photo from the result intent.
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, null);
        int pixel = shown(edit).getPixel(0, 0);
        // Equal red, green and blue channels mean the pixel is grey.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }
}
