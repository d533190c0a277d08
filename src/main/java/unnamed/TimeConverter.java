/*
 * Turns millisecond times into "mm:ss" or "h:mm:ss" text and parses that text back, maps between a
 * position and a whole-number progress percentage, and copies a file byte for byte. It keeps no
 * state, so any instance will do.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Converts between milliseconds and the "mm:ss" / "h:mm:ss" text shown for track times, and
 * between positions and progress percentages.
 */
public class TimeConverter {

    /**
     * Example: 3723000 ms gives hours 1, minutes 123000/60000 = 2 and seconds 3000/1000 = 3, so
     * "1:02:03". 65000 ms has no hours and gives "01:05".
     */
    public String formatTime(long millis) {
        long hours = millis / 3600000;
        long minutes = (millis % 3600000) / 60000;
        long seconds = (millis % 60000) / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Parses "mm:ss" or "h:mm:ss" back to milliseconds. An empty text is 0.
     */
    public long parseTime(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each colon-separated part multiplies the running total by 60, so "1:02:03" gives
            // (1*60+2)*60+3 = 3723 s. A part that is not a number throws NumberFormatException.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // This is double division, so a zero totalDuration gives NaN, which casts to 0, when
        // currentDuration is also 0. Otherwise it gives Infinity, which casts to
        // Integer.MAX_VALUE.
        double percentage = ((double) currentDuration / totalDuration) * 100;
        return (int) percentage;
    }

    public int progressToPosition(int progress, int totalDuration) {
        // The result is truncated toward zero: progress 50 of 200001 gives 100000.
        return (int) (((double) progress / 100) * totalDuration);
    }

    public boolean copyFile(String source, String destination) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(destination);
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
        return true;
    }
}
