/*
 * Holds one event's six text fields. The constructor sets them and the getters read them back; the
 * fields are public too, so callers can also read or change them directly.
 */
package unnamed;

/**
 * One row of tbEventList.
 */
public class Event {

    public String title;
    public String description;
    public String url;
    public String date;
    public String venue;
    public String time;

    /**
     * Arguments are stored in the order given with no checks, so a null passes straight through to
     * its getter.
     */
    public Event(String title, String description, String url, String date, String venue, String time) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.date = date;
        this.venue = venue;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getVenue() {
        return venue;
    }

    public String getTime() {
        return time;
    }
}
