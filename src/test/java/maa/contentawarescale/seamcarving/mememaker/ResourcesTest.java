/*
 * Checks that three strings fetched by raw integer ID give the same text as their R constants. It
 * also checks that the title font asset loads; createFromAsset throws if the asset cannot be
 * found.
 */
package maa.contentawarescale.seamcarving.mememaker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** The code names three strings by number, and the screens load the title font from the assets. */
    @Test
    public void numberedStringsAndFontResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getString(2131755040));
        assertEquals(context.getString(R.string.video_ready), context.getString(2131755093));
        assertEquals(context.getString(R.string.video_saved), context.getString(2131755261));
        Typeface.createFromAsset(context.getAssets(), "base/Montserrat-ExtraBold.ttf");
    }
}
