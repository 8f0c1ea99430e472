package android.support.v4.media;

/**
 * Arithmetic and string helpers outlined from the Play services auth lists and byte strings.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * value * multiplier / divisor + addend, as in the list growth (size * 3 / 2 + 1).
     */
    public static int b(int value, int multiplier, int divisor, int addend) {
        return value * multiplier / divisor + addend;
    }

    public static String e(String text, int value) {
        return text + value;
    }

    public static String g(String text, int value, String text2, int value2) {
        return text + value + text2 + value2;
    }
}
