/*
 * Holds one fixed array of five attribute resource ids.
 */
package app.net;

public final class StyleableIds {
    public static final int[] attrs = {2130969027, 2130969028, 2130969031, 2130969069, 2130969120};
}
