/*
 * Checks which font-provider result FontProvider picks for a style and that it reads only that one
 * file. The font helper backs each FontInfo with a content URI whose stream opens an app asset and
 * records its name in opened. The load helper clears opened, builds a Typeface and returns the
 * single asset that was read. The one test runs the four basic styles over three fonts, then
 * checks that an empty result array and an empty font family each give null.
 */
package font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import android.support.v4.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import android.support.v4.provider.FontsContractCompat.FontInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The font closest to a style is chosen (weight first, italic breaks ties) and loaded. */
@RunWith(RobolectricTestRunner.class)
public class FontProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Asset names in the order their streams were opened; load requires exactly one entry per
     * call, so a provider that reads several candidates fails the test.
     */
    private final List<String> opened = new ArrayList<>();

    /** A font provider's result for a font of the app's assets, whose weight and italic it really has. */
    private FontInfo font(final String asset, int weight, boolean italic) {
        Uri uri = Uri.parse("content://fonts.test/" + asset);
        // The supplier runs only when FontProvider opens the URI, so opened records real reads,
        // not registrations.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            opened.add(asset);
            try {
                return context.getAssets().open(asset);
            } catch (IOException e) {
                // The supplier cannot throw a checked exception, so a missing asset surfaces as an
                // UncheckedIOException.
                throw new UncheckedIOException(e);
            }
        });
        // Weight and italic are what FontProvider matches on; index 0 selects the file's first
        // font.
        return new FontInfo(uri, 0, weight, italic, 0);
    }

    private String load(FontInfo[] results, int style) {
        // Cleared on each call so the single-entry check sees only this load's reads.
        opened.clear();
        Typeface typeface = new FontProvider().createFromFontResults(context, null, results, style);
        assertNotNull(typeface);
        assertEquals(1, opened.size());
        return opened.get(0);
    }

    @Test
    public void closestFontIsLoadedWeightFirst() {
        FontInfo[] results = {
            font("fonts/Xoxoxa.ttf", 400, true),
            font("fonts/digital_clock.ttf", 400, false),
            font("LobsterTwoBold.otf", 700, true),
        };
        // NORMAL asks for weight 400 upright, and digital_clock is an exact match; ITALIC asks for
        // 400 italic, which is Xoxoxa.
        assertEquals("fonts/digital_clock.ttf", load(results, Typeface.NORMAL));
        assertEquals("fonts/Xoxoxa.ttf", load(results, Typeface.ITALIC));
        // No upright 700: the italic 700 beats the upright 400.
        assertEquals("LobsterTwoBold.otf", load(results, Typeface.BOLD));
        // BOLD_ITALIC asks for 700 italic, an exact match with LobsterTwoBold.
        assertEquals("LobsterTwoBold.otf", load(results, Typeface.BOLD_ITALIC));

        // No candidates yields null rather than an exception, both for results and for a family
        // with no files.
        assertNull(new FontProvider().createFromFontResults(context, null, new FontInfo[0], Typeface.NORMAL));
        assertNull(new FontProvider().createFromFamily(context,
                new FontFamilyFilesResourceEntry(new FontFileResourceEntry[0]), context.getResources(), Typeface.BOLD));
    }
}
