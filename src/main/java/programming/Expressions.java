package programming;

/**
 * Class to manage the predefined expressions of the own language (as macros)
 */
public final class Expressions {

	/**
	 * Defined form "moveJ("Syn", x, v.0)\n" or "moveJ("Syn", x, 20)\n"
	 */
	private static String TMoveJSyn = "moveJ[ \t\n]*\\(\\s*[\"][S][y][n][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("DSyn", x, v.0)\n" or "moveJ("DSyn", x, 20)\n"
	 */
	private static String TMoveJDSyn =  "moveJ[ \t\n]*\\(\\s*[\"][D][S][y][n][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("S5", x, v.0)\n" or "moveJ("S5", x, 20)\n"
         */
    private static String TMoveJS5 = "moveJ[ \t\n]*\\(\\s*[\"][S][5][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
    /**
	 * Defined form "moveJ("S3", x, v.0)\n" or "moveJ("S3", x, 20)\n"
	 */
    private static String TMoveJS3 =  "moveJ[ \t\n]*\\(\\s*[\"][S][3][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("I3", x, v.0)\n" or "moveJ("I3", x, 20)\n"
	 */
    private static String TMoveJI3 = "moveJ[ \t\n]*\\(\\s*[\"][I][3][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveJ("434", x, v.0, acc)" or "moveJ("434", x, 20, acc)\n"
	 */
	private static String TMoveJ434 = "moveJ[ \t\n]*\\(\\s*[\"][4][3][4][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "moveC("L", p1, v.0)\n" or "moveC("L", p1, 20)\n"
	 */
	private static String TMoveCL = "moveC[ \t\n]*\\(\\s*[\"][L][\"]\\s*[,]\\s*[a-zA-Z0-9]+\\s*[,]\\s*[a-zA-Z0-9]+\\.*[0-9]*\\s*\\)[ \t\n]*;[\\w\\W]*";
    /**
	 * Defined form home()
	 */
	private static String THome = "home[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form "setSpeed(v.0)"
	 */
	private static String TSetSpeed = "setSpeed[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined for open()
	 */
	private static String TOpen = "open[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form close()
	 */
	private static String TClose = "close[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";

        /**
	 * Defined form belt()
	 */
	private static String TBelt = "belt[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form p1 = getPosObj(N)
	 */
	private static String TGetPosObj = "getPosObj[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Define form p1 = getPosObj("Position name")
	 */
	private static String TGetPosObjName = "getPosObj[ \t\n]*\\(\\s*[\"]+[a-zA-Z0-9]+[\"]\\s*+\\s*\\)[ \t\n]*;[\\w\\W]*";
        /**
	 * Define form N= getNumberObj()
	 */
	private static String TGetNumberObj = "getNumberObj[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form p1 = getPosRobot()
	 */
	private static String TGetPosRobot = "getPosRobot[ \t\n]*\\(\\s*\\)[ \t\n]*;[\\w\\W]*";
	/**
	 * Defined form p1 = getInverse(p2)
	 */
	private static String TGetInverse = "getInverse[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";
        /**
	 * Defined form p1 = getDirect(p2)
	 */
	private static String TGetDirect = "getDirect[ \t\n]*\\(\\s*[a-zA-Z0-9]+\\s*\\)[ \t\n]*;[\\w\\W]*";

	
	public static boolean checkExpression(String frase) {
		if (frase.matches(Expressions.TMoveJSyn)) {
			return true;
		} else if (frase.matches(Expressions.TMoveJDSyn)) {
			return true;
		} else if (frase.matches(Expressions.TMoveJS5)) {
			return true;
		} else if (frase.matches(Expressions.TMoveJS3)) {
			return true;
                } else if (frase.matches(Expressions.TMoveJI3)) {
			return true;
                } else if (frase.matches(Expressions.TMoveJ434)) {
			return true;
		} else if (frase.matches(Expressions.TMoveCL)) {
			return true;
		} else if (frase.matches(Expressions.THome)) {
			return true;
                } else if (frase.matches(Expressions.TSetSpeed)) {
			return true;
                } else if (frase.matches(Expressions.TOpen)) {
			return true;
                } else if (frase.matches(Expressions.TClose)) {
			return true;
		} else if (frase.matches(Expressions.TBelt)) {
			return true;
                } else if (frase.matches(Expressions.TGetPosObj)) {
			return true;
                } else if (frase.matches(Expressions.TGetPosObjName)) {
			return true;
                } else if (frase.matches(Expressions.TGetNumberObj)) {
			return true;
                } else if (frase.matches(Expressions.TGetPosRobot)) {
			return true;
                } else if (frase.matches(Expressions.TGetInverse)) {
			return true;
                }else if (frase.matches(Expressions.TGetDirect)) {
			return true;
		} else {
			return false;
		}
	}
}
