package classify1;

/**
 * View id resources. Declaration order does not follow numeric order: every idMinor value is below
 * idGroupA. The sequence also skips one number between idMinorX and idMinorY, so do not derive an
 * id by adding an offset.
 */
public abstract class IdRes {
    public static int idGroupA               = 2114191387;

    public static int idGroupB               = 2114191388;

    public static int idGroupC               = 2114191389;

    public static int idGroupD               = 2114191390;

    public static int idGroupE               = 2114191391;

    public static int idGroupF               = 2114191392;

    public static int idGroupG               = 2114191393;

    public static int idGroupH               = 2114191394;

    public static int idGroupI               = 2114191395;

    public static int idGroupJ               = 2114191396;

    public static int idMinorA               = 2114191360;

    public static int idMinorB               = 2114191361;

    public static int idMinorC               = 2114191362;

    public static int idMinorD               = 2114191363;

    public static int idMinorE               = 2114191364;

    public static int idMinorF               = 2114191365;

    public static int idMinorG               = 2114191366;

    public static int idMinorH               = 2114191367;

    public static int idMinorI               = 2114191368;

    public static int idMinorJ               = 2114191369;

    public static int idMinorK               = 2114191370;

    public static int idMinorL               = 2114191371;

    public static int idMinorM               = 2114191372;

    public static int idMinorN               = 2114191373;

    public static int idMinorO               = 2114191374;

    public static int idMinorP               = 2114191375;

    public static int idMinorQ               = 2114191376;

    public static int idMinorR               = 2114191377;

    public static int idMinorS               = 2114191378;

    public static int idMinorT               = 2114191379;

    public static int idMinorU               = 2114191380;

    public static int idMinorV               = 2114191381;

    public static int idMinorW               = 2114191382;

    public static int idMinorX               = 2114191383;

    /**
     * The value is two above idMinorX, not one.
     */
    public static int idMinorY               = 2114191385;

    public static int idMinorZ               = 2114191386;
}
