/*
 * Formats a millisecond timestamp string with a SimpleDateFormat pattern; non-numeric input throws
 * NumberFormatException.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatTimestamp(String timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.parseLong(timestamp)));
    }
}
