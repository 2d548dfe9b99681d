package classify1;

/**
 * String resource id.
 */
public abstract class StringRes {
    public static int menuIcon              = 2114388099;
}
