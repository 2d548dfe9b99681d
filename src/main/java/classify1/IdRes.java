package classify1;

/**
 * View id resources. Declaration order does not follow numeric order: every value from
 * classifyLabel on is below bookAuthor. The sequence also skips one number between childList and
 * treeList, so do not derive an id by adding an offset.
 */
public abstract class IdRes {
    public static int bookAuthor             = 2114191387;

    public static int bookCover              = 2114191388;

    public static int bookName               = 2114191389;

    public static int bookSummary            = 2114191390;

    public static int categoryContainer      = 2114191391;

    public static int categoryName           = 2114191392;

    public static int categoryScroll         = 2114191393;

    public static int childContainer         = 2114191394;

    public static int childFrame             = 2114191395;

    public static int classifyAction         = 2114191396;

    public static int classifyLabel          = 2114191360;

    public static int classifyList           = 2114191361;

    public static int classifyTitle          = 2114191362;

    public static int confirmButton          = 2114191363;

    public static int contentRoot            = 2114191364;

    public static int emptyView              = 2114191365;

    public static int panel                  = 2114191366;

    public static int publisherContainer     = 2114191367;

    public static int publisherScroll        = 2114191368;

    public static int recyclerView           = 2114191369;

    public static int sortContainer          = 2114191370;

    public static int sortGrid               = 2114191371;

    public static int sortLabel              = 2114191372;

    public static int sortScroll             = 2114191373;

    public static int statusBar              = 2114191374;

    public static int statusBarView          = 2114191375;

    public static int tabViewPager           = 2114191376;

    public static int tbViewPager            = 2114191377;

    public static int titleBar               = 2114191378;

    public static int titleView              = 2114191379;

    public static int yearContainer          = 2114191380;

    public static int yearScroll             = 2114191381;

    public static int parentList             = 2114191382;

    public static int childList              = 2114191383;

    /**
     * The value is two above childList, not one.
     */
    public static int treeList               = 2114191385;

    public static int bookEmptyView          = 2114191386;
}
