/*
 * Holds color resource ids as static ints; the adapters resolve them through getColor or
 * ContextCompat.getColor into text colors for normal and selected rows.
 */
package classify1;

public abstract class ColorRes {
    public static int colorWhite                = 2113994752;

    public static int colorAccent               = 2113994753;

    public static int colorDivider              = 2113994759;

    public static int colorSelected            = 2113994788;

    public static int colorBorder               = 2113994812;

    public static int colorSelectedText         = 2113994813;

    public static int colorHighlight            = 2113994817;
}
