/*
 * Drives a five-joint Robot, built by ScorbotExample over an ejs.Simulation, and checks where the
 * joints end once the simulation pauses. Each test either calls the Ejs_Path methods directly, or
 * queues moves with moveJ and runs them with executeAllTray. It then waits through
 * LabScorbot.waitPaused before reading the joints, since an earlier read would catch the arm
 * mid-motion. JUnit makes a new instance for each test, so sim and robot are fresh every time and
 * no pose carries over between tests.
 */
package robot;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import ejs.Simulation;
import lab.ScorbotExample;
import programming.posJ;

/** Robot driving the Ejs simulation stand-in. */
public class RobotSimulationTest {

	private final Simulation sim = new Simulation();
	private final Robot robot = ScorbotExample.scorbot(sim);

	/**
	 * Places the five joints at q (degrees) and restarts the clock at 0 with end time tmax, so the
	 * next motion starts from a known pose; q needs at least five entries.
	 */
	private void startAt(double[] q, double tmax) {
		sim.q1 = q[0]; sim.q2 = q[1]; sim.q3 = q[2]; sim.q4 = q[3]; sim.q5 = q[4];
		sim.t = 0;
		sim.tmax = tmax;
	}

	@Test
	public void singleMotionsEndAtTheirTargets() throws Exception {
		double[] zero = new double[5];
		// Targets in degrees. The 0.5 tolerance of each check allows for the simulation moving the
		// joints in steps of velocity times dt.
		double[] a = { 30, 40, -20, -50, 10 };
		double[] b = { -20, 60, 10, -90, 45 };
		double[] c = { 10, 20, -40, -30, -20 };
		double[] d = { 0, 30, 0, -45, 0 };

		// One after the other, each with its own time, as a host calls them
		robot.Ejs_PathSpline5(zero, a, zero, zero, 1.5, true);
		// Each motion must finish before the next is sent, because the next call's start pose is
		// this target.
		LabScorbot.waitPaused(sim);
		assertArrayEquals(a, LabScorbot.joints(sim), 0.5);

		robot.Ejs_PathSpline3(a, b, zero, zero, 1, true);
		LabScorbot.waitPaused(sim);
		assertArrayEquals(b, LabScorbot.joints(sim), 0.5);
		// The spline's given time of 1 s is expected to become the simulation's end time.
		assertEquals(1, sim.tmax, 0);

		// 434: speed of 1 rad/s, 0.3 s to accelerate and to brake; the time comes from the plan
		robot.Ejs_Path434(b, c, new double[] { 1, 1, 1, 1, 1 }, 0.3, 0.3, 0.01, true);
		LabScorbot.waitPaused(sim);
		assertArrayEquals(c, LabScorbot.joints(sim), 0.5);
		// With 0.3 s to accelerate and 0.3 s to brake, the planned motion lasts more than 0.6 s,
		// so the clock must pass that.
		assertTrue(sim.t > 0.6);

		robot.Ejs_PathSync(c, d, 0.8, true);
		LabScorbot.waitPaused(sim);
		assertArrayEquals(d, LabScorbot.joints(sim), 0.5);
	}

	@Test
	public void aMotionThatFailsLeavesTheRobotReadyForTheNext() throws Exception {
		// Pointing the time parameter at a name the simulation lacks makes the next motion fail
		// inside the robot's thread.
		robot.setParamsTime("time", "tmax", "dt"); // the simulation has no variable "time"
		double[] zero = new double[5];
		robot.Ejs_PathSpline5(zero, zero, zero, zero, 1, true);
		// Waits up to 10 s for the robot thread to park in WAITING or to end, so the failure has
		// been handled before the second call.
		long end = System.currentTimeMillis() + 10000;
		while (robot.getState() != Thread.State.WAITING && robot.getState() != Thread.State.TERMINATED
				&& System.currentTimeMillis() < end)
			Thread.sleep(10);
		robot.Ejs_PathSpline5(zero, zero, zero, zero, 1, true);
		// The failure must not end the thread: the robot still takes the next motion.
		assertTrue(robot.isAlive());
		// Clearing the stepper makes its thread return on its next tick.
		sim.pause();
	}

	@Test
	public void queuedMotionsPlayInOrderAndBadOnesAreRefused() throws Exception {
		robot.setSpeed(new double[] { 1, 1, 1, 1, 1 });
		// All four moves are expected to be refused, so executeAllTray starts nothing. The first
		// exceeds the first joint's range, and Syn takes only one parameter. 434 with a single
		// parameter and S5 with none are refused as well.
		robot.moveJ("Syn", new posJ(200, 0, 0, 0, 0), 1); // out of the first joint's limits
		robot.moveJ("Syn", new posJ(10, 10, 10, -10, 0), 1, 2); // one parameter too many
		robot.moveJ("434", new posJ(10, 10, 10, -10, 0), 0.3);
		robot.moveJ("S5", new posJ(10, 10, 10, -10, 0));
		robot.executeAllTray();
		assertFalse(sim.isPlaying());
		robot.moveJ("S3", new posJ(10, 10, 10, -10, 0), 1);
		// cleanList empties the queue, so the S3 move queued before it never plays.
		robot.cleanList();
		robot.executeAllTray();
		assertFalse(sim.isPlaying());

		double[] last = { 0, 30, 0, -45, 0 };
		// Valid moves chain, each starting where the previous target left the arm; only the last
		// target is checked.
		robot.moveJ("434", new posJ(30, 40, -20, -50, 10), 0.3, 0.3);
		robot.moveJ("S3", new posJ(-20, 60, 10, -90, 45), 1);
		robot.moveJ("Syn", new posJ(last), 1);
		robot.executeAllTray();
		LabScorbot.waitPaused(sim);
		assertArrayEquals(last, LabScorbot.joints(sim), 0.5);

		robot.cleanList();
		// home queues a move back to all-zero joints, checked below with tolerance 0.5.
		robot.home();
		robot.executeAllTray();
		LabScorbot.waitPaused(sim);
		assertArrayEquals(new double[5], LabScorbot.joints(sim), 0.5);
	}

	@Test
	public void eachMotionAfterHomeStartsFromRest() throws Exception {
		double[] target = { 60, 70, -50, -20, 90 };
		String[] types = { "434", "S3", "S5" };
		double[][] params = { { 0.3, 0.3 }, { 1 }, { 1 } };
		robot.setSpeed(new double[] { 1, 1, 1, 1, 1 });
		// The arm starts away from zero, so the first home has a real distance to cover.
		startAt(new double[] { 30, 40, -20, -50, 10 }, 0);
		for (int i = 0; i < types.length; i++) {
			// Each round clears the queue and goes home first, so every motion type starts from
			// rest at zero.
			robot.cleanList();
			robot.home();
			robot.moveJ(types[i], new posJ(target), params[i]);
			robot.executeAllTray();
			LabScorbot.waitPaused(sim);
			// The motion type is the failure message, naming which one missed.
			assertArrayEquals(types[i], target, LabScorbot.joints(sim), 0.5);
		}
	}

	@Test
	public void speedGripperAndSceneVariables() {
		robot.setSpeed(new double[] { 1, 2, 3, 4, 5 });
		// A two-element speed array for a five-joint arm is expected to be ignored, keeping the
		// earlier vmax values.
		robot.setSpeed(new double[] { 9, 9 });
		assertArrayEquals(new double[] { 1, 2, 3, 4, 5 },
				new double[] { sim.vmax1, sim.vmax2, sim.vmax3, sim.vmax4, sim.vmax5 }, 0);

		robot.close();
		assertEquals(1, sim.grasp, 0);
		robot.open();
		assertEquals(0, sim.grasp, 0);

		// setElement stores the coordinates as strings; getPosObj must return them as doubles in
		// x, y, z order.
		sim.setElement("cube", 120.5, -30, 12);
		assertArrayEquals(new double[] { 120.5, -30, 12 }, robot.getPosObj("cube"), 0);
	}

	@Test
	public void robotInfoPrintsTheDofAndJointTypes() {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// Captures System.out; the finally block restores it even if RobotInfo throws, so later
		// output is not lost.
		System.setOut(new PrintStream(text));
		try {
			new Robot(3, new char[] { 'R', 'P', 'R' }, sim).RobotInfo();
			// The no-argument Robot's description must contain RRR.
			new Robot().RobotInfo();
		} finally {
			System.setOut(out);
		}
		assertTrue(text.toString().contains("Robot of 3 degrees of freedom"));
		assertTrue(text.toString().contains("Type RPR"));
		assertTrue(text.toString().contains("Type RRR"));
	}
}
