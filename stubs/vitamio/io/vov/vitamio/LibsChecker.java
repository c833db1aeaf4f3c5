/*
 * Stand-in for the Vitamio player library (not obtainable from a registry): the check that the
 * native player libraries are installed. The stand-in MediaPlayer uses Android's own player, so
 * there is nothing to install and the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

    private LibsChecker() {
    }

    public static boolean checkVitamioLibs(Activity ctx) {
        // Always true, unlike Vitamio, which returns false while its native libraries still need
        // unpacking.
        return true;
    }
}
