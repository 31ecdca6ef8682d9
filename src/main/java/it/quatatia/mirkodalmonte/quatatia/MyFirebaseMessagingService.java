/*
 * Turns each incoming push message into a notification that opens MainActivity. It reads the
 * 'message' entry of the message's key-value data. On a device whose language is not Italian, the
 * leading Italian date in that text is rewritten in English before it is shown.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.a.y;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Holds the text of the latest message, possibly rewritten in English, for the notification
     * built below.
     */
    String messageText;
    @Override
    public final void onMessageReceived(com.google.firebase.messaging.a_2 message) {
        // Build the data map from the message bundle on first access
        if (message.b == null) {
            message.b = new android.support.v4.h.a_2<>();
            for (String key : message.a.keySet()) {
                Object value = message.a.get(key);
                // Only String values are copied. Keys starting with google. or gcm., and the keys
                // from, message_type and collapse_key, are skipped.
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        message.b.put(key, stringValue);
                    }
                }
            }
        }
        // Récupération du message dans un String
        messageText = message.b.get("message");
        // SE LA LINGUA DI SISTEMA NON E' ITALIANO->TRADUCO LA DATA!
        if (!Locale.getDefault().getLanguage().equals("it") && messageText != null) {
            // Expected format is "<day> <number> <month> - <text>"; the text may hold further '-'.
            String[] parts = messageText.split("-", 2);
            // For 'SABATO 15 DICEMBRE - Party - late', parts are 'SABATO 15 DICEMBRE ' and ' Party
            // - late', and trimming gives the date words SABATO, 15 and DICEMBRE.
            String[] dateParts = parts[0].trim().split(" ");
            // 0=LUNEDI' 1=03 2=DICEMBRE
            String dayName ="MONDAY";
            // dateParts[0] always exists because split returns at least one element. An unlisted
            // word keeps MONDAY.
            switch (dateParts[0]) {
                case "LUNEDI":
                    dayName="MONDAY";
                    break;
                case "MARTEDI":
                    dayName="TUESDAY";
                    break;
                case "MERCOLEDI":
                    dayName="WEDNESDAY";
                    break;
                case "GIOVEDI":
                    dayName="THURSDAY";
                    break;
                case "VENERDI":
                    dayName="FRIDAY";
                    break;
                case "SABATO":
                    dayName="SATURDAY";
                    break;
                case "DOMENICA":
                    dayName="SUNDAY";
                    break;
            }
            String monthName = "JANUARY";
            // The length guard avoids an out-of-range read. The empty fallback matches no case, so
            // JANUARY stays.
            switch (dateParts.length > 2 ? dateParts[2] : "") {
                case "GENNAIO":
                    monthName="JANUARY";
                    break;
                case "FEBBRAIO":
                    monthName="FEBRUARY";
                    break;
                case "MARZO":
                    monthName="MARCH";
                    break;
                case "APRILE":
                    monthName="APRIL";
                    break;
                case "MAGGIO":
                    monthName="MAY";
                    break;
                case "GIUGNO":
                    monthName="JUNE";
                    break;
                case "LUGLIO":
                    monthName="JULY";
                    break;
                case "AGOSTO":
                    monthName="AUGUST";
                    break;
                case "SETTEMBRE":
                    monthName="SEPTEMBER";
                    break;
                case "OTTOBRE":
                    monthName="OCTOBER";
                    break;
                case "NOVEMBRE":
                    monthName="NOVEMBER";
                    break;
                case "DICEMBRE":
                    monthName="DECEMBER";
                    break;
            }
            // Without a '-' or three date words, the text is shown unchanged. Example result:
            // 'SATURDAY, DECEMBER 15th - Party - late'.
            if (parts.length > 1 && dateParts.length > 2) {
                messageText = dayName + ", " + monthName + " " + dateParts[1] + "th - " + parts[1].trim();
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity, which reloads the event data. CLEAR_TOP
        // removes any activities above an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and updates it,
        // rather than creating one per message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        y.d builder = new y.d(this, (byte) 0)
                .a()
                .a("PARTYGUIDE")
                .b(messageText)

                .a(R.drawable.ic_notifiche);


        // Configuration de la notification
        builder.L.defaults = Notification.DEFAULT_ALL;
        builder.L.flags |= Notification.FLAG_SHOW_LIGHTS;
        builder.d = pendingIntent;
        // Affichage de la notification
        NotificationManager notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every message is posted with id 0, so a newer message replaces the one still shown.
        notificationManager.notify(0, builder.b());
    }

}
