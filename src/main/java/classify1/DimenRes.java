/*
 * Holds dimension resource ids as static ints, which the adapters turn into pixel sizes with
 * getDimensionPixelSize for row padding, row heights, margins and the width of the bar drawn
 * beside category text.
 */
package classify1;

public abstract class DimenRes {
    public static int marginVertical            = 2114060321;

    public static int buttonCornerRadius        = 2114060329;

    public static int categoryIconWidth         = 2114060330;

    public static int dialogTopOffset           = 2114060333;

    public static int emptyItemHeight           = 2114060335;

    public static int gridSpacing               = 2114060339;

    public static int marginLeft                = 2114060342;

    public static int itemPadding               = 2114060351;

    public static int itemPaddingHorizontal     = 2114060352;

    /**
     * Width of the highlight bar that ClassifyMultiAdapter places in code-built rows.
     */
    public static int dividerWidth              = 2114060369;

    /**
     * Row height for ClassifyMultiAdapter style 1; style 2 rows use itemHeightAll instead.
     */
    public static int itemHeightSelected        = 2114060371;

    public static int itemHeightAll             = 2114060374;

    public static int itemPaddingVertical       = 2114060381;

    public static int itemRadius                = 2114060384;

    public static int padWidth                  = 2114060395;

    public static int sizeP                     = 2114060401;

}
