/*
 * Holds a fixed table of nineteen consecutive integer identifiers in one public static array that
 * callers can index by position.
 */
package app.ids;

public final class AppIcons {
    /**
     * Final fixes only the array reference, so any caller can still overwrite its elements.
     */
    public static final int[] iconIds = {
        2130837952,
        2130837953,
        2130837954,
        2130837955,
        2130837956,
        2130837957,
        2130837958,
        2130837959,
        2130837960,
        2130837961,
        2130837962,
        2130837963,
        2130837964,
        2130837965,
        2130837966,
        2130837967,
        2130837968,
        2130837969,
        2130837970
    };
}
