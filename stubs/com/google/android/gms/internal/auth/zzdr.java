// Stand-in for Play services' internal base of protobuf lists (com.google.android.gms.internal.
// auth.zzdr; shrunk internals of Play services auth): a list that may be made read-only.
package com.google.android.gms.internal.auth;

import java.util.AbstractList;

abstract class zzdr extends AbstractList implements zzez {
    private final boolean zza;

    zzdr(boolean mutable) {
        this.zza = mutable;
    }

    /**
     * Called before every change: a read-only list refuses it.
     */
    protected final void zza() {
        if (!this.zza) {
            throw new UnsupportedOperationException();
        }
    }
}
