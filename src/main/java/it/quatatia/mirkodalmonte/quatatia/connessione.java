/*
 * Retry screen shown when data cannot be loaded. It shows the attendo text and a red spinner, then
 * checks connectivity once a second and opens MainActivity as soon as a network is available.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class connessione extends android.support.v7.app.e {
    ProgressBar progressBar;
    TextView messageView;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connessione);
        // FULL-SCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        messageView = (TextView) findViewById(R.id.messaggio1);
        progressBar=(ProgressBar)findViewById(R.id.barra1);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF0000, android.graphics.PorterDuff.Mode.MULTIPLY);
        messageView.setText(R.string.attendo);
        messageView.setTextColor(0xFFFF0000);
        // The first check runs immediately. Later checks are scheduled by checkConnection itself.
        checkConnection();
    }

    public final void checkConnection() {
        NetworkChecker networkChecker = NetworkChecker.getInstance(this);
        if (!networkChecker.isNetworkAvailable()) {
            // The Handler is bound to the UI thread's looper, so each retry runs on the main
            // thread; polling goes on while offline until the screen is destroyed.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    checkConnection();

                }
            }, 1000);
        }
        else {
            // Once online, MainActivity restarts the download chain. This activity is not finished
            // here.
            Intent intent = new Intent(connessione.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending retry, so no check runs and no MainActivity is
        // started after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
