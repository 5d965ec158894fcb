package vector.media.appusagemanagetrack.app.Util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Texts for minute counts and clock times.
 */
public class DateFormatUtil {

    /**
     * A number of minutes in the style of TimeUtil.formatDuration without seconds, e.g. 90 gives
     * "1h 30m".
     */
    public static String formatDuration(long minutes) {
        return TimeUtil.formatDuration(TimeUnit.MINUTES.toMillis(minutes), false);
    }

    public static String formatMinutes(int minutes) {
        return formatDuration(minutes);
    }

    /**
     * The clock time of a timestamp, in the settings' pattern: e.g. "06:05 PM". Locale.US keeps the
     * AM/PM marker in English.
     */
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(timestamp);
    }
}
