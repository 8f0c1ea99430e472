package androidx.core.hardware.fingerprint;

import android.content.Context;
import android.os.UserManager;

/**
 * System service helper outlined from the Play services direct-boot check.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * The user manager of the context.
     */
    public static Object l(Context context) {
        return context.getSystemService(UserManager.class);
    }
}
