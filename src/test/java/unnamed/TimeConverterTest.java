/*
 * Checks TimeConverter's text form of millisecond times and that parsing the text gives back the
 * same value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Track times as the player stores and reads them back. */
public class TimeConverterTest {

    @Test
    public void formatAndParseRoundTrip() {
        TimeConverter converter = new TimeConverter();
        assertEquals("00:05", converter.formatTime(5000));
        // 3723000 ms is 1 h 2 min 3 s; under an hour the form is mm:ss.
        assertEquals("1:02:03", converter.formatTime(3723000));
        for (long millis : new long[]{0, 59000, 3599000, 3723000, 36000000}) {
            assertEquals(millis, converter.parseTime(converter.formatTime(millis)));
        }
    }
}
