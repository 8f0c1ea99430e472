// Stand-in for Play services' internal protobuf list type (com.google.android.gms.internal.auth.
// zzez; these classes are shrunk internals of Play services auth, whose real jar stays out).
package com.google.android.gms.internal.auth;

import java.util.List;
import java.util.RandomAccess;

public interface zzez extends List, RandomAccess {

    /**
     * A mutable copy with room for capacity elements.
     */
    zzez zzd(int capacity);
}
