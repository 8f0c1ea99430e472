// Stand-in for Play services' internal byte string (com.google.android.gms.internal.auth.zzef;
// shrunk internals of Play services auth): only its range check.
package com.google.android.gms.internal.auth;

abstract class zzef {

    /**
     * Checks that [start, end) lies within size bytes and returns its length.
     */
    static int zzi(int start, int end, int size) {
        int length = end - start;
        if ((start | end | length | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + end + ") out of size " + size);
        }
        return length;
    }
}
