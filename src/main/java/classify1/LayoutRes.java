/*
 * Holds layout resource ids passed to View.inflate or LayoutInflater.inflate; the shown adapters
 * use layoutBookItem for book rows, layoutTreeItem for tree rows and layoutClassifyItem for
 * default category rows.
 */
package classify1;

public abstract class LayoutRes {
    /**
     * BookListAdapter and FilterAdapter both inflate this, so a change reaches both lists.
     */
    public static int layoutBookItem            = 2114256896;

    public static int classify5Fragment         = 2114256897;

    public static int classifyFilterView        = 2114256898;

    public static int classifyFragment          = 2114256899;

    public static int classifyPicker            = 2114256900;

    public static int classifyVpFragment        = 2114256901;

    public static int fragmentClassify          = 2114256902;

    public static int fragmentClassifyVp        = 2114256903;

    public static int layoutTreeItem            = 2114256904;

    public static int layoutClassifyItem        = 2114256905;

    public static int fragmentFilter            = 2114256906;

    public static int classify3Fragment         = 2114256907;
}
