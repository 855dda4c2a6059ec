/*
 * Compiles a robot program on this machine against the library's class path, runs it on the
 * simulated Scorbot and checks where the joints and the gripper end. It also checks that the
 * program's text and compiled files are each deleted only once. Java that does not compile must
 * raise a RuntimeException whose message starts with "Compile error". Joint values beyond the
 * Scorbot's limits must be refused.
 */
package programming;

import static org.junit.Assert.*;

import org.junit.Test;

import ejs.Simulation;
import lab.ScorbotExample;
import robot.LabScorbot;
import robot.Robot;

/** A robot program compiled and run on this machine (the working directory is on the class path). */
public class LocalProgramTest {

	@Test
	public void programIsCompiledRunAndDeleted() throws Exception {
		CompilationAndExecution ce = new CompilationAndExecution();
		ce.setLibrary(Programs.library());
		assertTrue(ce.compilation(Programs.PROGRAM));

		Simulation sim = new Simulation();
		// The grasp starts at 1 so that reading 0 afterwards shows the program's open() ran.
		sim.grasp = 1;
		Robot robot = ScorbotExample.scorbot(sim);
		ce.execute(robot);
		// The joints are read only after the simulation has paused and the robot's thread has had
		// time to stop.
		LabScorbot.waitPaused(sim);
		assertArrayEquals(Programs.LAST_TARGET, LabScorbot.joints(sim), 0.5);
		assertEquals(0, sim.grasp, 0);

		assertTrue(ce.deteleTextProgram("program"));
		assertTrue(ce.deteleCompileProgram("program"));
		// The files are already gone, so a second delete reports false.
		assertFalse(ce.deteleTextProgram("program"));
		assertFalse(ce.deteleCompileProgram("program"));
	}

	@Test(timeout = 60000)
	public void javaErrorThrowsCompileError() throws Exception {
		// A hundred errors, each with its long line: more than the compiler's pipe holds
		StringBuilder many = new StringBuilder("void program() {\n");
		// This builds a string of 1000 'x' characters, assigned to an int so that every line is a
		// compile error.
		String text = new String(new char[1000]).replace('\0', 'x');
		for (int i = 0; i < 100; i++)
			many.append("  int a" + i + " = \"" + text + "\";\n");
		CompilationAndExecution ce = new CompilationAndExecution();
		ce.setLibrary(Programs.library());
		// Both the plain error and the long diagnostics must throw. The finally block removes the
		// program's text each time.
		for (String program : new String[] { Programs.WRONG, many + "}//End" }) {
			try {
				ce.compilation(program);
				fail("compiled a wrong program");
			} catch (RuntimeException e) {
				assertTrue(e.getMessage().startsWith("Compile error"));
			} finally {
				ce.deteleTextProgram("program");
			}
		}
	}

	@Test
	public void jointValuesPastTheirRangeAreRefused() {
		posJ p = new posJ(5);
		// These are exactly the ranges set by ScorbotExample, maxima then minima. Each row of past
		// lies one degree beyond one of them.
		assertTrue(p.checkValues(new double[] { 145, 133, 102, 28, 180 }));
		assertTrue(p.checkValues(new double[] { -125, -13, -108, -169, -180 }));
		double[][] past = { { 146, 0, 0, 0, 0 }, { 0, -14, 0, 0, 0 }, { 0, 0, 103, 0, 0 }, { 0, 0, 0, -170, 0 },
				{ 0, 0, 0, 0, 181 } };
		for (double[] q : past)
			assertFalse(java.util.Arrays.toString(q), p.checkValues(q));
		// An out-of-range value is refused and the joint keeps its earlier 0.
		assertFalse(p.setValue(200, 0));
		assertEquals(0, p.getValue(0), 0);
	}
}
