/*
 * Holds static integer resource ids in one block; the twelve categoryBackground fields take
 * consecutive values, while the fields after them skip numbers, so no id can be found by adding an
 * offset to the first.
 */
package classify1;

public abstract class ValueRes {
    public static int categoryBackground1   = 2114125833;

    public static int categoryBackground2   = 2114125834;

    public static int categoryBackground3   = 2114125835;

    public static int categoryBackground4   = 2114125836;

    public static int categoryBackground5   = 2114125837;

    public static int categoryBackground6   = 2114125838;

    public static int categoryBackground7   = 2114125839;

    public static int categoryBackground8   = 2114125840;

    public static int categoryBackground9   = 2114125841;

    public static int categoryBackground10  = 2114125842;

    public static int categoryBackground11  = 2114125843;

    public static int categoryBackground12  = 2114125844;

    /**
     * Three above categoryBackground12, not one.
     */
    public static int categoryIcon          = 2114125847;

    public static int iReaderCategoryBackground = 2114125851;

    public static int selectedIndicator     = 2114125854;

    public static int pickerBackground      = 2114125855;
}
