package classify1;

/**
 * Resource ids kept as mutable static ints. A value has meaning only when passed to the resource
 * lookup that matches its type.
 */
public abstract class ValueRes {
    public static int valueA                = 2114125833;

    public static int valueB                = 2114125834;

    public static int valueC                = 2114125835;

    public static int valueD                = 2114125836;

    public static int valueE                = 2114125837;

    public static int valueF                = 2114125838;

    public static int valueG                = 2114125839;

    public static int valueH                = 2114125840;

    public static int valueI                = 2114125841;

    public static int valueJ                = 2114125842;

    public static int valueK                = 2114125843;

    public static int valueL                = 2114125844;

    public static int valueM                = 2114125847;

    public static int valueN                = 2114125851;

    public static int valueO                = 2114125854;

    public static int valueP                = 2114125855;
}
