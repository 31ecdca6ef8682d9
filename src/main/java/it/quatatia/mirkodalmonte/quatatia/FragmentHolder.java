/*
 * Static fields that carry the week's event, poster and karaoke list from the download to the main
 * screen's sections. Being static, their values also carry over between activities and between
 * tests until they are overwritten.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.graphics.Bitmap;

/**
 * The week's data that MainActivity downloads and the sections of Main2Activity read. It lives as
 * long as the process does.
 */
public final class FragmentHolder {
    /** Event date from dati.txt, translated when the language isn't Italian. */
    static String title;
    static String details;
    /**
     * Kept as text. The sample data gives 45.4642 and 9.1900, four decimals included.
     */
    static String latitude;
    static String longitude;
    /** Poster file name, without the .jpg extension. */
    static String imageName;
    static Bitmap posterBitmap;
    /** Karaoke titles; row j plays video j. */
    static String[] songs;
    /** The playing karaoke row as a decimal string, or null. */
    static String currentIndex;
}
