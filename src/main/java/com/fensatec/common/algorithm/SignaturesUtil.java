/*
 * Fingerprints the app's own signing certificate. getSignBytes reads the first signature of the
 * current package, and each public method hashes those bytes with MD5, SHA-1, SHA-256 or SHA. The
 * results come back as colon-separated uppercase hex or, for getKeyHash, as Base64. Any failure
 * gives null.
 */
package com.fensatec.common.algorithm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class SignaturesUtil {

    /**
     * Uppercases the input and joins byte pairs with colons, so "ab12cd" becomes "AB:12:CD"; input
     * from bytesToHex always has even length.
     */
    private static String format(String hex) {
        StringBuilder sb = new StringBuilder();
        hex = hex.toUpperCase();
        for(int i=0; i<hex.length()-1; i+=2) {
            sb.append(hex.substring(i,i+2));
            sb.append(i< hex.length()-2?":":"");
        }
        return sb.toString();
    }

    private static byte[] getSignBytes(Context context) {
        try {
            @SuppressLint("PackageManagerGetSignatures")
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException pnfe) {
            pnfe.printStackTrace();
        }
        return null;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte aByte : bytes) {
            // %02x prints each byte as two lowercase digits and negatives as their unsigned value,
            // so -89 gives "a7".
            result.append(String.format("%02x", aByte));
        }
        return result.toString();
    }

    public static String getMD5(Context context) {
        try {
            byte[] signBytes = getSignBytes(context);
            if(signBytes == null) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signBytes);
            byte[] digest = messageDigest.digest();
            // A 16-byte MD5 gives 47 characters: 32 hex digits and 15 colons.
            return format(bytesToHex(digest));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }


    public static String getKeyHash(Context context) {
        try {
            byte[] signBytes = getSignBytes(context);
            if(signBytes == null) {
                return null;
            }
            // Uses the provider's "SHA" name and skips hex formatting, and Base64.DEFAULT output
            // ends with a line break.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signBytes);
            return Base64.encodeToString(md.digest(), Base64.DEFAULT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSHA1(Context context) {
        try {
            byte[] signBytes = getSignBytes(context);
            if(signBytes == null) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(signBytes);
            byte[] digest =  md.digest();
            // The 20 digest bytes give 59 characters, with 19 colons.
            return format(bytesToHex(digest));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSHA256(Context context) {
        try {
            byte[] signBytes = getSignBytes(context);
            if(signBytes == null) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(signBytes);
            byte[] digest =  md.digest();
            // The 32 digest bytes give 95 characters.
            return format(bytesToHex(digest));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
