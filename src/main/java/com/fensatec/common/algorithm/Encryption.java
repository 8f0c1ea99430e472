/*
 * Computes MD5 and SHA1 digests of strings, byte arrays, Android Signature arrays and files as
 * lowercase hex. Each public encode method hands its input and algorithm name to a type-specific
 * helper that wraps the data in ByteBean slices. DIGEST then feeds the slices in order into one
 * MessageDigest, and toHexString renders the result. Empty input, invalid slices and caught
 * exceptions all end as null, so callers must check for null.
 */
package com.fensatec.common.algorithm;

import android.content.pm.Signature;

import com.fensatec.common.io.StreamUtil;
import com.fensatec.common.log.FNLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Encryption {

    /**
     * Index i maps a 4-bit value to its lowercase hex digit for toHexString.
     */
    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * These names go to MessageDigest.getInstance, and a name the provider rejects throws inside
     * DIGEST and becomes null.
     */
    private static final String HASH_TYPE_MD5 = "MD5";
    private static final String HASH_TYPE_SHA1 = "SHA1";

    private static byte[] DIGEST(final byte[] bytes, final int offset, final int len, final String HASH_TYPE) {
        return DIGEST(new ByteBean[] { new ByteBean(bytes, offset, len) }, HASH_TYPE);
    }

    /**
     * Null or empty arrays give null before any MessageDigest is created.
     */
    private static byte[] DIGEST(final ByteBean[] beanArray, final String HASH_TYPE) {
        if (beanArray == null || beanArray.length <= 0) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);

            for (ByteBean bean : beanArray) {
                byte[] bytes = bean.getBytes();
                int offset = bean.getOffset();
                int len = bean.getLen();

                // One bad slice abandons the whole digest, even when earlier slices were already
                // fed in.
                if (!checkInputs(bytes, offset, len)) {
                    return null;
                }

                // Slices are appended in array order, so the result equals hashing their
                // concatenation.
                messageDigest.update(bytes, offset, len);
            }

            // MD5 yields 16 bytes and SHA1 yields 20, so the hex string is 32 or 40 characters
            // long.
            return messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String DIGEST_HEX(final byte[] bytes, final int offset, final int len, final String HASH_TYPE) {
        return toHexString(DIGEST(bytes, offset, len, HASH_TYPE));
    }

    private static String DIGEST_HEX(final ByteBean[] beanArray, final String HASH_TYPE) {
        return toHexString(DIGEST(beanArray, HASH_TYPE));
    }

    private static String DIGEST_HEX_String(final String str, final String HASH_TYPE) {
        // An empty string returns null rather than the digest of empty input.
        if (str == null || "".equals(str)) {
            return null;
        }
        try {
            // The UTF-8 bytes are hashed, so "ab" becomes the two bytes 0x61 0x62.
            byte[] bytes = str.getBytes("utf-8");
            return DIGEST_HEX(bytes, 0, bytes.length, HASH_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String DIGEST_HEX_File(final File file, final String HASH_TYPE) {
        // The file must not be null, because exists() is called on it directly; directories and
        // missing paths return null.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        List<ByteBean> beanList = new ArrayList<>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Reads in 1024-byte chunks and keeps each one as its own slice, so a 2500-byte file
            // gives slices of 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                FNLog.privateE("buffer -> " + new String(buffer));
                // copy the chunk, the buffer is reused by the next read
                beanList.add(new ByteBean(Arrays.copyOf(buffer, length), 0, length));
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            StreamUtil.closeStream(fis);
            return null;
        }
        FNLog.privateE("list.size() -> " + beanList.size());
        // An empty file leaves the list empty, which DIGEST turns into null.
        ByteBean[] byteBeans = beanList.toArray(new ByteBean[beanList.size()]);
        return DIGEST_HEX(byteBeans, HASH_TYPE);
    }

    private static String DIGEST_HEX_ByteArray(final byte[] bytes, final String HASH_TYPE) {
        if (bytes != null && bytes.length > 0) {
            try {
                return DIGEST_HEX(bytes, 0, bytes.length, HASH_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String DIGEST_HEX_SignatureArray(final Signature[] signatures, final String HASH_TYPE) {
        if (signatures == null || signatures.length <= 0) {
            return null;
        }
        try {
            // Each signature becomes one full-length slice, so the digest covers all signatures
            // concatenated in order.
            ByteBean[] byteBeans = new ByteBean[signatures.length];
            for (int i = 0; i < byteBeans.length; i++) {
                Signature signature = signatures[i];
                byteBeans[i] = new ByteBean(signature.toByteArray());
            }
            return DIGEST_HEX(byteBeans, HASH_TYPE);
        } catch (Exception e) {

        }
        // Any exception, such as one from a null entry, is swallowed without logging and gives
        // null.
        return null;
    }

    /**
     * A slice is valid only when the array is non-null and non-empty and the slice has at least
     * one byte lying fully inside it.
     */
    private static boolean checkInputs(byte[] bytes, int offset, int len) {
        if (bytes == null || offset < 0 || len <= 0) {
            return false;
        }
        int byteLen = bytes.length;
        if (byteLen <= 0) {
            return false;
        }
        if (offset > byteLen - 1) {
            return false;
        }
        // Equivalent to offset + len <= length: with length 10 and offset 8, len 2 passes and len
        // 3 fails.
        return offset + len - 1 <= byteLen - 1;
    }

    private static String toHexString(byte[] array) {
        if (array == null || array.length <= 0) {
            return null;
        }
        final int len = array.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; ++i) {
            final byte element = array[i];
            // Masking before the shift drops sign extension, so byte 0xA7 (-89) gives index 10
            // then 7 and is written "a7".
            sb.append(HEX_CHARS[(element & 0xF0) >>> 4]);// 高位
            sb.append(HEX_CHARS[element & 0xF]);// 低位
        }
        return sb.toString();
    }

    /**
     * 对字符串进行 MD5 编码
     */
    public static String encodeMD5(String string) {
        return DIGEST_HEX_String(string, HASH_TYPE_MD5);
    }

    /**
     * 对 byte 数组进行 MD5 编码
     */
    public static String encodeMD5(byte[] bytes) {
        return DIGEST_HEX_ByteArray(bytes, HASH_TYPE_MD5);
    }

    /**
     * 对 Signature 数组进行 MD5 编码
     */
    public static String encodeMD5(Signature[] signatures) {
        return DIGEST_HEX_SignatureArray(signatures, HASH_TYPE_MD5);
    }

    /**
     * 对文件进行 MD5 编码
     *
     * @param file 完整路径的文件
     */
    public static String encodeMD5(File file) {
        return DIGEST_HEX_File(file, HASH_TYPE_MD5);
    }

    /**
     * 对字符串进行 SHA1 编码
     */
    public static String encodeSHA1(String string) {
        return DIGEST_HEX_String(string, HASH_TYPE_SHA1);
    }

    /**
     * 对 byte 数组进行 SHA1 编码
     */
    public static String encodeSHA1(byte[] bytes) {
        return DIGEST_HEX_ByteArray(bytes, HASH_TYPE_SHA1);
    }

    /**
     * 对 Signature 数组进行 SHA1 编码
     */
    public static String encodeSHA1(Signature[] signatures) {
        return DIGEST_HEX_SignatureArray(signatures, HASH_TYPE_SHA1);
    }

    /**
     * 对文件进行 SHA1 编码
     *
     * @param file 完整路径的文件
     */
    public static String encodeSHA1(File file) {
        return DIGEST_HEX_File(file, HASH_TYPE_SHA1);
    }

    /**
     * Describes a slice of an array; the array reference is stored, not copied, so its contents
     * must not change before hashing.
     */
    public static class ByteBean {
        private byte[] bytes;
        private int offset;
        private int len;

        /**
         * Covers the whole array, and a null array throws here because its length is read.
         */
        public ByteBean(byte[] bytes) {
            this.bytes = bytes;
            this.offset = 0;
            this.len = bytes.length;
        }

        public ByteBean(byte[] bytes, int offset, int len) {
            this.bytes = bytes;
            this.offset = offset;
            this.len = len;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public int getLen() {
            return len;
        }

        public int getOffset() {
            return offset;
        }
    }
}
