package vector.media.appusagemanagetrack.app.Util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Expose the commonly used Simple Date Formats
 */

public class DateFormats {
    /**
     * Same pattern as DailyUsageSaver. Shared instance; SimpleDateFormat is not thread-safe, so
     * use it from one thread at a time.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yy", Locale.US);
}
