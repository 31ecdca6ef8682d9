/*
 * Splash screen that downloads the event data in three chained background tasks and then opens
 * Main2Activity. On start it checks connectivity. When online, DataTask reads a '/'-separated
 * event record into the static FragmentHolder fields. Its onPostExecute starts VideoListTask,
 * which fills FragmentHolder.songs and then starts ImageTask to fetch the poster named by
 * FragmentHolder.imageName. Each step starts only after the previous one has stored its fields,
 * because the later steps read them. A failed download, a short record or a missing field sends
 * the user to connessione, which waits for a network and restarts this activity.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

public class MainActivity extends android.support.v7.app.e {
    ProgressBar progressBar;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The indeterminate spinner is tinted grey by multiplying its drawable with the given ARGB
        // colour.
        progressBar=(ProgressBar)findViewById(R.id.barra);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF888888, android.graphics.PorterDuff.Mode.MULTIPLY);
        // FULL-SCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // CHECK INTERNET CONNECTION AND CREATE THREAD THAT READS DATA FROM SERVER
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // NetworkChecker decides the route. Online starts the download chain; offline hands over
        // to connessione, which polls and relaunches this activity.
        NetworkChecker networkChecker = NetworkChecker.getInstance(this);
        if (networkChecker.isNetworkAvailable()) {
            new DataTask().execute("http://partyguide.example/dati.txt");
        } else {
            Intent intent = new Intent(MainActivity.this, connessione.class);
            startActivity(intent);
        }
    }

    // THREAD READING DATA FROM SERVER
    public final class DataTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the UI thread. A download that fails with an I/O error arrives as null.
            return fetchData();
        }

        @Override
        protected final void onPostExecute(Object data) {
            super.onPostExecute(data);

            // The record is title/details/latitude/longitude/imageName. For example, 'SABATO 15
            // DICEMBRE/Live music/43.7/10.4/poster' yields title 'SABATO 15 DICEMBRE' and
            // imageName 'poster'. A '/' inside a field shifts every later field.
            String[] parts = data != null ? data.toString().split("/") : null;
            // Fewer than five fields, or a failed download, goes to connessione. Fields past the
            // fifth are ignored.
            if (parts != null && parts.length >= 5) {
                // imageName must be set here because VideoListTask later builds the poster URL
                // from it.
                FragmentHolder.imageName = parts[4].trim();
                FragmentHolder.title = parts[0].trim();
                FragmentHolder.details = parts[1].trim();
                FragmentHolder.latitude = parts[2].trim();
                FragmentHolder.longitude = parts[3].trim();

                // SE LA LINGUA DI SISTEMA NON E' ITALIANO->TRADUCO LA DATA!
                String[] dateParts = FragmentHolder.title.split(" ");
                // The title is rewritten only on a non-Italian locale and only when it has at
                // least three space-separated words, so dateParts[2] exists.
                if (!Locale.getDefault().getLanguage().equals("it") && dateParts.length >= 3) {
                    // 0=LUNEDI' 1=03 2=DICEMBRE
                    String dayName ="MONDAY";
                    // Matching is exact and case-sensitive. An unlisted day word leaves the
                    // default MONDAY.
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
                    // Likewise, an unlisted month keeps JANUARY.
                    switch (dateParts[2]) {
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
                    // Example: 'SABATO 15 DICEMBRE' becomes 'SATURDAY, DECEMBER 15th'. Words after
                    // the third are dropped.
                    FragmentHolder.title = dayName + ", " + monthName + " " + dateParts[1] + "th";
                }
                // AVVIO CARICAMENTO DI NUOVI DATI DAL SERVER -> ELENCO VIDEO
                new VideoListTask().execute("http://www.partyguide.example/video/listavideo.txt");
            } else {
                Intent intent = new Intent(MainActivity.this, connessione.class);
                startActivity(intent);
            }

        }

        /**
         * Reads the whole file and joins lines without separators, so line breaks in the data
         * vanish. On IOException null is returned. Other exceptions also open connessione, and
         * the possibly empty text is still returned.
         */
        private String fetchData() {
            StringBuilder sb = new StringBuilder();
            // try-with-resources closes the reader and the URL stream on every path, including the
            // early null return.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("http://partyguide.example/dati.txt").openStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                Intent intent = new Intent(MainActivity.this, connessione.class);
                startActivity(intent);
            }

            return sb.toString();
        }
    }

    // THREAD DONWLOAD ELENCO VIDEO
    public final class VideoListTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchVideoList();
        }

        @Override
        protected final void onPostExecute(Object data) {
            super.onPostExecute(data);
            // An empty reply still gives a one-element list holding an empty string; a failed
            // download arrives as null.
            if (data != null) {
                String list = data.toString();
                String[] items = list.split(",");
                // The array is replaced on each run, with one trimmed entry per comma-separated
                // item. For example, 'Song A (Con voce), Song B' gives 'Song A (Con voce)' and
                // 'Song B'. On a non-Italian locale the first becomes 'Song A (With voice)'.
                FragmentHolder.songs = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    if (!Locale.getDefault().getLanguage().equals("it")) {
                        FragmentHolder.songs[i] = items[i].trim().replace("(Con voce)","(With voice)");
                    } else {
                        FragmentHolder.songs[i] = items[i].trim();
                    }
                }
                    // Example: imageName 'poster' requests .../images/poster.jpg. The URL is
                    // wrapped in a String[] because downloadImage casts the params array to
                    // String[].
                    new ImageTask().execute(new String[]{"http://www.partyguide.example/images/" + FragmentHolder.imageName + ".jpg"});
            } else {
                Intent intent = new Intent(MainActivity.this, connessione.class);
                startActivity(intent);
            }

        }

        /**
         * Same read pattern as fetchData: lines are concatenated, and on IOException null is
         * returned.
         */
        private String fetchVideoList() {
            StringBuilder sb = new StringBuilder();
            // Lines are joined with nothing between them, so items split across lines must still
            // be comma-separated: 'A' and 'B' on two lines become the single item 'AB'.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("http://partyguide.example/video/listavideo.txt").openStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                Intent intent = new Intent(MainActivity.this, connessione.class);
                startActivity(intent);
            }

            return sb.toString();
        }
    }


    // THREAD DONWLOAD IMMAGINE
    private final class ImageTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] o) {
            // The cast works because execute receives a String[] from VideoListTask. Passing
            // another array type would throw ClassCastException.
            return downloadImage((String[]) o);
        }

        @Override
        protected final void onPostExecute(Object image) {
            Intent intent;
            // The bitmap is stored before the check, so FragmentHolder.posterBitmap can hold null
            // when connessione opens.
            FragmentHolder.posterBitmap = (Bitmap) image;
            // Main2Activity opens only when the poster, every text field and the song list are all
            // present. Any null routes to connessione.
            if (FragmentHolder.posterBitmap != null && FragmentHolder.latitude != null && FragmentHolder.longitude != null && FragmentHolder.title != null
                    && FragmentHolder.details != null && FragmentHolder.songs != null) {
                intent = new Intent(MainActivity.this, Main2Activity.class);
            } else {
                intent = new Intent(MainActivity.this, connessione.class);
            }
            startActivity(intent);
        }

        private Bitmap downloadImage(String... urls) {
            String imageURL = urls[0];
            Bitmap bmp = null;
            // decodeStream returns null for data it cannot decode, and the check in onPostExecute
            // then sends the user to connessione.
            try (InputStream in = new URL(imageURL).openStream()) {
               bmp = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Intent intent = new Intent(MainActivity.this, connessione.class);
                startActivity(intent);
            }
            return bmp;
        }
    }
}
