package com.fensatec;

/**
 * The screen orientation the main activity is held to; -1 leaves it as it is.
 */
public class FNOrentation {
    public static int orientation = -1;
}
