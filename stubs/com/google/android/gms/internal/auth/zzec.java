// Stand-in for Play services' internal byte string over a byte array
// (com.google.android.gms.internal.auth.zzec; shrunk internals of Play services auth).
package com.google.android.gms.internal.auth;

abstract class zzec extends zzef {
    protected final byte[] zza;

    zzec(byte[] bytes) {
        this.zza = bytes;
    }

    /**
     * The byte at index, checked against the length.
     */
    public abstract byte zza(int index);

    /**
     * The byte at index, unchecked.
     */
    public abstract byte zzb(int index);

    /**
     * Where the bytes start in the array.
     */
    public abstract int zzc();

    /**
     * The number of bytes.
     */
    public abstract int zzd();
}
