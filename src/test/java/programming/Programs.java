package programming;

import java.io.File;
import java.net.URISyntaxException;

/** Test helper: the robot programs of the tests and the library they are compiled against. */
public class Programs {

	/** Two joint targets, two motions of different types, the gripper and one plain Java line. */
	public static final String PROGRAM = "void program() {\n"
			+ "  posJ p1 = new posJ(20, 50, -10, -40, 15);\n"
			+ "  posJ p2 = new posJ(-10, 30, 5, -60, 30);\n"
			+ "  moveJ(\"S5\", p1, 1);\n"
			+ "  moveJ(\"Syn\", p2, 1.5);\n"
			+ "  open();\n"
			+ "  System.out.println(\"program queued\");\n"
			+ "}//End";

	public static final double[] LAST_TARGET = { -10, 30, 5, -60, 30 };

	/** A program whose Java does not compile. */
	public static final String WRONG = "void program() {\n  posJ p1 = new posJ(20, 50;\n  moveJ(\"S5\", p1, 1);\n}//End";

	/** The library's classes and JAMA, as a caller's class path. */
	public static String library() throws URISyntaxException {
		return location(robot.Robot.class) + File.pathSeparator + location(Jama.Matrix.class);
	}

	private static String location(Class<?> c) throws URISyntaxException {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
