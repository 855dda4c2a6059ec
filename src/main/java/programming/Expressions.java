package programming;

/**
 * Class to manage the predefined expressions of the own language (as macros)
 */
public final class Expressions {

	/**
	 * Defined form "moveJ("Syn", x, v.0)\n" or "moveJ("Syn", x, 20)\n"
	 */
	private static String TMoveTray1 = "moveJ[ \t\n]*\\(\\s*[\"][S][y][n][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("DSyn", x, v.0)\n" or "moveJ("DSyn", x, 20)\n"
	 */
	private static String TMoveTray2 =  "moveJ[ \t\n]*\\(\\s*[\"][D][S][y][n][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("S5", x, v.0)\n" or "moveJ("S5", x, 20)\n"
         */
    private static String TMoveTray3 = "moveJ[ \t\n]*\\(\\s*[\"][S][5][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
    /**
	 * Defined form "moveJ("S3", x, v.0)\n" or "moveJ("S3", x, 20)\n"
	 */
    private static String TMoveTray4 =  "moveJ[ \t\n]*\\(\\s*[\"][S][3][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("I3", x, v.0)\n" or "moveJ("I3", x, 20)\n"
	 */
    private static String TMoveTray5 = "moveJ[ \t\n]*\\(\\s*[\"][I][3][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("434", x, v.0, acc)" or "moveJ("434", x, 20, acc)\n"
	 */
	private static String TMoveTray6 = "moveJ[ \t\n]*\\(\\s*[\"][4][3][4][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveC("L", p1, v.0)\n" or "moveC("L", p1, 20)\n"
	 */
	private static String TMoveTray7 = "moveC[ \t\n]*\\(\\s*[\"][L][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
    /**
	 * Defined form home()
	 */
	private static String TMoveTray8 = "home[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "setSpeed(v.0)"
	 */
	private static String TMoveTray9 = "setSpeed[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined for open()
	 */
	private static String TMoveTray10 = "open[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form close()
	 */
	private static String TMoveTray11 = "close[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";

        /**
	 * Defined form belt()
	 */
	private static String TMoveTray12 = "belt[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form p1 = getPosObj(N)
	 */
	private static String TMoveTray13 = "getPosObj[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Define form p1 = getPosObj("Position name")
	 */
	private static String TMoveTray14 = "getPosObj[ \t\n]*\\(\\s*[\"]+[a-zA-Z0-9]+[\"]\\s*+\\s*\\)[ \t\n]*;[\\w\\W]*";
        /**
	 * Define form N= getNumberObj()
	 */
	private static String TMoveTray15 = "getNumberObj[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form p1 = getPosRobot()
	 */
	private static String TMoveTray16 = "getPosRobot[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form p1 = getInverse(p2)
	 */
	private static String TMoveTray17 = "getInverse[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";
        /**
	 * Defined form p1 = getDirect(p2)
	 */
	private static String TMoveTray18 = "getDirect[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";

	
	public static boolean checkExpression(String frase) {
		if (frase.matches(Expressions.TMoveTray1)) {
			return true;
		} else if (frase.matches(Expressions.TMoveTray2)) {
			return true;
		} else if (frase.matches(Expressions.TMoveTray3)) {
			return true;
		} else if (frase.matches(Expressions.TMoveTray4)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray5)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray6)) {
			return true;
		} else if (frase.matches(Expressions.TMoveTray7)) {
			return true;
		} else if (frase.matches(Expressions.TMoveTray8)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray9)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray10)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray11)) {
			return true;
		} else if (frase.matches(Expressions.TMoveTray12)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray13)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray14)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray15)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray16)) {
			return true;
                } else if (frase.matches(Expressions.TMoveTray17)) {
			return true;
                }else if (frase.matches(Expressions.TMoveTray18)) {
			return true;
		} else {
			return false;
		}
	}
}
