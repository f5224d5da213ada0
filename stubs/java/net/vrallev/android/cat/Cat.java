package net.vrallev.android.cat;

import net.vrallev.android.cat.instance.CatLazy;

/**
 * Stand-in for the Cat logging library's static logger (net.vrallev.android:cat is not served).
 */
public final class Cat {

    private static final CatLog LOG = new CatLazy();

    private Cat() {
    }

    public static void e(String message) {
        LOG.e(message);
    }
}
