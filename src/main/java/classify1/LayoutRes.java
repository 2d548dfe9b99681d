package classify1;

/**
 * Layout resource ids for View.inflate and LayoutInflater. The adapters here inflate
 * layoutBookItem, layoutTreeItem and layoutClassifyItem.
 */
public abstract class LayoutRes {
    public static int layoutBookItem            = 2114256896;

    public static int layoutB                   = 2114256897;

    public static int layoutC                   = 2114256898;

    public static int layoutD                   = 2114256899;

    public static int layoutE                   = 2114256900;

    public static int layoutF                   = 2114256901;

    public static int layoutG                   = 2114256902;

    public static int layoutH                   = 2114256903;

    public static int layoutTreeItem            = 2114256904;

    public static int layoutClassifyItem        = 2114256905;

    public static int layoutK                   = 2114256906;
}
