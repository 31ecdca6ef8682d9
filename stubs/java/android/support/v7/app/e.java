/*
 * Stand-in for the support library's activity class of the shipped build (AppCompatActivity):
 * a plain Activity whose d().a() is its action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {

    /** The delegate (AppCompatDelegate). */
    public final f d() {
        // Makes a new delegate on each call, where AppCompatActivity keeps one.
        return new f();
    }

    public final class f {
        /** The action bar. */
        public final a a() {
            return new a();
        }
    }

    /** Hands on to the platform's action bar: b() shows it, c() hides it. */
    public final class a {
        public final void b() {
            getActionBar().show();
        }

        public final void c() {
            getActionBar().hide();
        }
    }
}
