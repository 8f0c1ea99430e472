/*
 * Presents a byte array as a view of fixed length. zza(i) checks the index against the stored
 * length, while zzb(i) reads with no check of its own; zzc returns 0 and zzd returns the length.
 */
package com.google.android.gms.internal.auth;

final class zzdz extends zzec {
    private final int length;

    public zzdz(byte[] bytes, int i, int length) {
        super(bytes);
        zzef.zzi(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public final byte zza(int i) {
        int length = this.length;
        // One test covers both bounds: with length 4, i = 4 gives 4-5 = -1, and i = -1 is itself
        // negative, so either makes the OR negative and falls through to the exceptions below.
        if (((length - (i + 1)) | i) >= 0) {
            return this.zza[i];
        }
        if (i < 0) {
            throw new ArrayIndexOutOfBoundsException("Index < 0: " + i);
        }
        throw new ArrayIndexOutOfBoundsException("Index > length: " + i + ", " + length);
    }

    @Override
    public final byte zzb(int i) {
        return this.zza[i];
    }

    @Override
    public final int zzc() {
        return 0;
    }

    @Override
    public final int zzd() {
        return this.length;
    }
}
