/*
 * Holds a resizable list of primitive booleans. Values live in the array zzb, zzc counts the used
 * slots, and slots past zzc are spare capacity. Object-based List methods unbox Boolean arguments
 * and work on the array, and every mutating method calls zza() before changing anything. The
 * static empty instance zza is built with the mutable flag false, and zzd(i) makes a mutable copy
 * with a given capacity.
 */
package com.google.android.gms.internal.auth;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class zzdv extends zzdr implements RandomAccess, zzge {
    private static final zzdv zza = new zzdv(new boolean[0], 0, false);
    private boolean[] zzb;
    private int zzc;

    /**
     * Starts with room for ten values before the first growth.
     */
    public zzdv() {
        this(new boolean[10], 0, true);
    }

    @Override
    public final boolean add(Object obj) {
        // Null or non-Boolean arguments fail at the cast or the unboxing instead of being stored.
        zze(((Boolean) obj).booleanValue());
        return true;
    }

    @Override
    public final void add(int i, Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        zza();
        // Inserting at index zzc is allowed and appends to the end.
        if (i < 0 || i > this.zzc) {
            throw new IndexOutOfBoundsException(zzf(i));
        }
        if (this.zzc < this.zzb.length) {
            // With spare room, elements from i onward shift right by one in place.
            System.arraycopy(this.zzb, i, this.zzb, i + 1, this.zzc - i);
        } else {
            // Grows to size*3/2+1, e.g. a full 10-slot array becomes 16; the two copies leave slot
            // i open for the new value.
            boolean[] newValues = new boolean[this.zzc * 3 / 2 + 1];
            System.arraycopy(this.zzb, 0, newValues, 0, i);
            System.arraycopy(this.zzb, i, newValues, i + 1, this.zzc - i);
            this.zzb = newValues;
        }
        this.zzb[i] = booleanValue;
        this.zzc++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        zza();
        // Throws NullPointerException for a null collection before anything changes.
        collection.getClass();
        if (!(collection instanceof zzdv)) {
            return super.addAll(collection);
        }
        zzdv other = (zzdv) collection;
        int otherSize = other.zzc;
        if (otherSize == 0) {
            return false;
        }
        int newSize = this.zzc;
        // Stops int overflow of the combined size: a size of Integer.MAX_VALUE - 5 plus 10 more
        // elements throws instead of wrapping negative.
        if (Integer.MAX_VALUE - newSize < otherSize) {
            throw new OutOfMemoryError();
        }
        newSize += otherSize;
        if (newSize > this.zzb.length) {
            // Unlike single adds, bulk growth is to exactly the needed size, with no spare room.
            this.zzb = Arrays.copyOf(this.zzb, newSize);
        }
        System.arraycopy(other.zzb, 0, this.zzb, this.zzc, other.zzc);
        this.zzc = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Other lists fall back to the superclass comparison; two instances compare only their
        // first zzc values and ignore spare capacity.
        if (!(obj instanceof zzdv)) {
            return super.equals(obj);
        }
        zzdv other = (zzdv) obj;
        if (this.zzc != other.zzc) {
            return false;
        }
        boolean[] otherValues = other.zzb;
        for (int i = 0; i < this.zzc; i++) {
            if (this.zzb[i] != otherValues[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        zzg(i);
        return Boolean.valueOf(this.zzb[i]);
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < this.zzc; i++) {
            // Folds the elements in order with multiplier 31, as List.hashCode does, using
            // zzfa.zza for each element's term.
            hash = (hash * 31) + zzfa.zza(this.zzb[i]);
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        // Non-Boolean arguments, including null, are simply not found.
        if (!(obj instanceof Boolean)) {
            return -1;
        }
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int size = this.zzc;
        for (int i = 0; i < size; i++) {
            if (this.zzb[i] == booleanValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        zza();
        zzg(i);
        boolean removed = this.zzb[i];
        if (i < this.zzc - 1) {
            // Shifts the tail left over the removed slot, and removing the last element needs no
            // copy. The freed slot keeps its old value but lies past zzc.
            System.arraycopy(this.zzb, i + 1, this.zzb, i, (this.zzc - i) - 1);
        }
        this.zzc--;
        this.modCount++;
        return Boolean.valueOf(removed);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        zza();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Moves the elements from toIndex to the end down to fromIndex; e.g. size 5 with range
        // [1,3) copies slots 3 and 4 to 1 and 2 and leaves size 3.
        System.arraycopy(this.zzb, toIndex, this.zzb, fromIndex, this.zzc - toIndex);
        this.zzc -= toIndex - fromIndex;
        this.modCount++;
    }

    @Override
    public final Object set(int i, Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        zza();
        zzg(i);
        boolean previous = this.zzb[i];
        this.zzb[i] = booleanValue;
        return Boolean.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.zzc;
    }

    private final String zzf(int i) {
        return "Index:" + i + ", Size:" + this.zzc;
    }

    private final void zzg(int i) {
        if (i < 0 || i >= this.zzc) {
            throw new IndexOutOfBoundsException(zzf(i));
        }
    }

    /**
     * Requires a capacity of at least the current size; the copy keeps the first zzc values and
     * pads the rest with false.
     */
    @Override
    public final zzez zzd(int i) {
        if (i < this.zzc) {
            throw new IllegalArgumentException();
        }
        return new zzdv(Arrays.copyOf(this.zzb, i), this.zzc, true);
    }

    /**
     * Appends at the end and grows by the same size*3/2+1 rule when full; add(Object) uses this
     * path.
     */
    public final void zze(boolean value) {
        zza();
        if (this.zzc == this.zzb.length) {
            boolean[] newValues = new boolean[this.zzc * 3 / 2 + 1];
            System.arraycopy(this.zzb, 0, newValues, 0, this.zzc);
            this.zzb = newValues;
        }
        boolean[] values = this.zzb;
        int i = this.zzc;
        this.zzc = i + 1;
        values[i] = value;
    }

    /**
     * Uses the given array directly as storage, so size must not exceed values.length.
     */
    private zzdv(boolean[] values, int size, boolean mutable) {
        super(mutable);
        this.zzb = values;
        this.zzc = size;
    }
}
