// Stand-in for Play services' internal protobuf helpers (com.google.android.gms.internal.auth.zzfa;
// shrunk internals of Play services auth): only the hash of a boolean.
package com.google.android.gms.internal.auth;

final class zzfa {

    private zzfa() {
    }

    static int zza(boolean value) {
        return Boolean.hashCode(value);
    }
}
