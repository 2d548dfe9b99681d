package classify1;

/**
 * String resource id. The field name repeats ValueRes.valueA, so qualify it by class.
 */
public abstract class StringRes {
    public static int valueA                = 2114388099;
}
