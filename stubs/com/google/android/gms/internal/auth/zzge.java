// Stand-in for Play services' internal marker of lists that keep primitives unboxed
// (com.google.android.gms.internal.auth.zzge; shrunk internals of Play services auth).
package com.google.android.gms.internal.auth;

public interface zzge {
}
