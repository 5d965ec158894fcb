package font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.support.v4.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import android.support.v4.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import android.support.v4.graphics.TypefaceCompat;
import android.support.v4.graphics.TypefaceCompatUtil;
import android.support.v4.provider.FontsContractCompat;

/**
 * Provides methods to load font files.
 */
class FontProvider {

    /**
     * Create a Typeface by copying a font resource into a temporary file and loading it.
     *
     * @param context the Context used to create the temporary file.
     * @param res the Resources from which to load the font data.
     * @param resId the ID of the font resource.
     * @param path unused.
     * @param style unused.
     * @return the new Typeface, or null if it could not be loaded.
     */
    public Typeface createFromResources(Context context, Resources res,
        int resId, String path, int style) {
      // No temporary file means no Typeface can be made, so null is returned before any copy is
      // tried.
      File tmpFile = TypefaceCompatUtil.getTempFile(context);
      if (tmpFile == null) {
        return null;
      }

      try {
        if (TypefaceCompatUtil.copyToFile(tmpFile, res, resId)) {
          return Typeface.createFromFile(tmpFile.getPath());
        }
      } catch (RuntimeException e) {
        // The font could not be created from the temporary file.
      } finally {
        // The temporary file is deleted on every path, including success, so each call leaves no
        // file behind.
        tmpFile.delete();
      }
      return null;
    }

    /**
     * Create a Typeface by choosing the result that best matches the requested style and loading
     * its font data.
     *
     * @param context the Context used to open the font data.
     * @param cancellationSignal not used.
     * @param results the results to choose from.
     * @param style the Typeface style to use.
     * @return the new Typeface, or null if it could not be loaded.
     */
    public Typeface createFromFontResults(Context context, CancellationSignal cancellationSignal,
        FontsContractCompat.FontInfo[] results, int style) {
      // An empty array would make selectBestFont return null and getUri below throw, so it is
      // rejected here.
      if (results.length < 1) {
        return null;
      }
      FontsContractCompat.FontInfo fontRow = selectBestFont(results, style);
      InputStream stream = null;
      try {
        stream = context.getContentResolver().openInputStream(fontRow.getUri());
        // The stream is fully copied to a temporary file inside createFromStream before the
        // finally block closes it.
        return createFromStream(context, stream);
      } catch (IOException e) {
        // The font data could not be opened.
      } finally {
        // Runs on every path; stream is still null here if openInputStream threw.
        TypefaceCompatUtil.closeQuietly(stream);
      }
      return null;
    }

    /**
     * Create a Typeface by selecting a font from a FontFamily, and loading the font data.
     *
     * <p>To load a FontFamily, this method chooses the best font from the FontFamily according to
     * the requested style, then loads the font data.
     *
     * @param context the Context to use for retrieving the font asset.
     * @param fontFamily the FontFamily object containing the fonts to choose from.
     * @param res the Resources from which to load the font data.
     * @param style the Typeface style to use.
     * @return the new Typeface, or null if it could not be loaded.
     */
    public Typeface createFromFamily(Context context, FontFamilyFilesResourceEntry fontFamily,
        Resources res, int style) {
      FontFileResourceEntry fontInfo = selectFamilyFont(fontFamily, style);
      // The shared selector returns null only when the family has no entries.
      if (fontInfo == null) {
        return null;
      }
      return TypefaceCompat.createFromResourcesFontFile(context, res, fontInfo.getResourceId(),
          fontInfo.getFileName(), style);
    }

    /**
     * Create a Typeface by loading the contents of the InputStream.
     *
     * @param context the Context used to create the temporary file.
     * @param is the InputStream with the font data.
     * @return the new Typeface, or null if it could not be loaded.
     */
    protected Typeface createFromStream(Context context, InputStream is) {
      // No temporary file means no Typeface can be made, so null is returned before the stream is
      // read.
      File tmpFile = TypefaceCompatUtil.getTempFile(context);
      if (tmpFile == null) {
        return null;
      }
      try {
        if (TypefaceCompatUtil.copyToFile(tmpFile, is)) {
          return Typeface.createFromFile(tmpFile.getPath());
        }
      } catch (RuntimeException e) {
        // The font could not be created from the temporary file.
      } finally {
        // Deleted on every path, including success, so each call leaves no file behind.
        tmpFile.delete();
      }
      return null;
    }

    /**
     * Reads the weight and italic flag of a font candidate.
     */
    private interface FontAccessor<T> {
      int getWeight(T obj);

      boolean isItalic(T obj);
    }

    /**
     * Choose the result that best matches the requested style.
     *
     * @param results the results to choose from.
     * @param style the Typeface style to use.
     * @return the most appropriate result to fill the requested style.
     */
    protected FontsContractCompat.FontInfo selectBestFont(
        FontsContractCompat.FontInfo[] results, int style) {
      return selectBestFont(results, style, new FontAccessor<FontsContractCompat.FontInfo>() {
        @Override
        public int getWeight(FontsContractCompat.FontInfo fontRow) { return fontRow.getWeight(); }

        @Override
        public boolean isItalic(FontsContractCompat.FontInfo fontRow) { return fontRow.isItalic(); }
      });
    }

    /**
     * Choose the font of a family that best matches the requested style.
     *
     * @param family the family to choose from.
     * @param style the Typeface style to use.
     * @return the most appropriate font to fill the requested style.
     */
    private FontFileResourceEntry selectFamilyFont(FontFamilyFilesResourceEntry family, int style) {
      return selectBestFont(family.getEntries(), style, new FontAccessor<FontFileResourceEntry>() {
        @Override
        public int getWeight(FontFileResourceEntry fontInfo) { return fontInfo.getWeight(); }

        @Override
        public boolean isItalic(FontFileResourceEntry fontInfo) { return fontInfo.isItalic(); }
      });
    }

    /**
     * Choose a single best font from a list.
     *
     * <p>The font whose weight is closest to the requested one wins; a matching italic flag
     * breaks ties.
     *
     * @param resultList the list of options to choose from.
     * @param style the Typeface style to use.
     * @return the most appropriate result to satisfy the requested style.
     */
    private static <T> T selectBestFont(T[] resultList, int style,
        FontAccessor<T> fontAccessor) {
      // Regular maps to weight 400 and bold to 700; BOLD_ITALIC sets both bits, so it targets 700
      // and italic.
      int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
      boolean targetItalic = (style & Typeface.ITALIC) != 0;
      T bestFont = null;
      int bestScore = Integer.MAX_VALUE;
      for (T font : resultList) {
        int weightDiff = Math.abs(fontAccessor.getWeight(font) - targetWeight);
        // Weight distance is doubled so even a 1-unit weight gap outweighs an italic mismatch. For
        // a 700 upright target, 700 italic scores 1 and 600 upright scores 200.
        int score = weightDiff * 2 + (fontAccessor.isItalic(font) == targetItalic ? 0 : 1);
        // The strict comparison keeps the first of equal scores. An empty list returns null.
        if (bestFont == null || bestScore > score) {
          bestFont = font;
          bestScore = score;
        }
      }
      return bestFont;
    }
  }
