/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage under the short names the app's push
 * service calls (the push SDK is not available here): f() is the sender, d() the data map and j()
 * the notification part, whose a() is the body. It carries what it is built with; a message built
 * without a body has no notification part.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage
{
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, String body)
    {
        this.from = from;
        this.data = data != null ? data : new HashMap<String, String>();
        this.notification = body != null ? new Notification(body) : null;
    }

    // sender
    public String f()
    {
        return from;
    }

    // data payload
    public Map<String, String> d()
    {
        return data;
    }

    // notification part, null when the message has none
    public Notification j()
    {
        return notification;
    }

    public static class Notification
    {
        private final String body;

        public Notification(String body)
        {
            this.body = body;
        }

        // body
        public String a()
        {
            return body;
        }
    }
}
