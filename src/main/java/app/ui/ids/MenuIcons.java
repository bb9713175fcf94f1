/*
 * Holds a fixed table of thirty consecutive integer identifiers in one public static array, kept
 * apart from the nineteen values in the app.ids package.
 */
package app.ui.ids;

public final class MenuIcons {
    /**
     * Final fixes only the array reference; the thirty elements themselves stay writable by any
     * caller.
     */
    public static final int[] iconIds = {
        2130837976,
        2130837977,
        2130837978,
        2130837979,
        2130837980,
        2130837981,
        2130837982,
        2130837983,
        2130837984,
        2130837985,
        2130837986,
        2130837987,
        2130837988,
        2130837989,
        2130837990,
        2130837991,
        2130837992,
        2130837993,
        2130837994,
        2130837995,
        2130837996,
        2130837997,
        2130837998,
        2130837999,
        2130838000,
        2130838001,
        2130838002,
        2130838003,
        2130838004,
        2130838005
    };
}
