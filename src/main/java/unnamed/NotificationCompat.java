package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The notification builder NotificationHelper uses, under its short method names. Every call is
 * handed on to androidx.core.app.NotificationCompat.Builder and BigTextStyle.
 */
public class NotificationCompat
{
    public static class Builder
    {
        private final androidx.core.app.NotificationCompat.Builder builder;
        private Notification built;

        public Builder(Context context)
        {
            builder = new androidx.core.app.NotificationCompat.Builder(context);
        }

        public Builder(Context context, String channelId)
        {
            builder = new androidx.core.app.NotificationCompat.Builder(context, channelId);
        }

        // content title
        public Builder k(CharSequence title)
        {
            builder.setContentTitle(title);
            return this;
        }

        // content text
        public Builder j(CharSequence text)
        {
            builder.setContentText(text);
            return this;
        }

        // auto cancel
        public Builder f(boolean autoCancel)
        {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // content intent
        public Builder i(PendingIntent intent)
        {
            builder.setContentIntent(intent);
            return this;
        }

        // small icon
        public Builder u(int iconId)
        {
            builder.setSmallIcon(iconId);
            return this;
        }

        // accent color
        public Builder h(int color)
        {
            builder.setColor(color);
            return this;
        }

        // priority
        public Builder s(int priority)
        {
            builder.setPriority(priority);
            return this;
        }

        public Builder setStyle(BigTextStyle style)
        {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon)
        {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setSound(Uri sound)
        {
            builder.setSound(sound);
            return this;
        }

        // build
        /**
         * The notification this builder made. The app builds once, then adjusts the flags of that
         * notification and posts it (builder.b().flags = ...; notify(id, builder.b())), so later calls
         * return the same object.
         */
        public Notification b()
        {
            if (built == null) {
                built = builder.build();
            }
            return built;
        }
    }

    public static class BigTextStyle
    {
        private final androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();

        // big text
        public BigTextStyle g(CharSequence text)
        {
            style.bigText(text);
            return this;
        }
    }
}
