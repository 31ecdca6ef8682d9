/* Stand-in for the support library's NotificationCompat: its builder y.d hands on to Notification.Builder. */
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class y {

    public static final class d {
        /** Defaults and flags set here are carried into the built notification. */
        public final Notification L = new Notification();
        /** The content intent. */
        public PendingIntent d;
        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private int icon;

        public d(Context context, byte unused) {
            this.context = context;
        }

        /** Auto-cancel: a tap on the notification dismisses it. */
        public final d a() {
            L.flags |= Notification.FLAG_AUTO_CANCEL;
            return this;
        }

        public final d a(CharSequence title) {
            this.title = title;
            return this;
        }

        public final d b(CharSequence text) {
            this.text = text;
            return this;
        }

        public final d a(int icon) {
            this.icon = icon;
            return this;
        }

        public final Notification b() {
            // Only L's defaults and flags are carried over; other fields set on L, such as sound,
            // are dropped, while NotificationCompat's builder keeps them.
            Notification notification = new Notification.Builder(context).setContentTitle(title).setContentText(text)
                    .setSmallIcon(icon).setContentIntent(d).setDefaults(L.defaults).build();
            notification.flags |= L.flags;
            return notification;
        }
    }
}
