package robot;

import ejs.Simulation;

/** Test helper: waits for the Ejs stand-in and reads its joints. */
public class LabScorbot {

	/** Waits until the simulation pauses, then lets the robot's thread suspend itself. */
	public static void waitPaused(Simulation sim) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (sim.isPlaying() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		if (sim.isPlaying())
			throw new AssertionError("the simulation did not pause");
		Thread.sleep(100);
	}

	public static double[] joints(Simulation sim) {
		return new double[] { sim.q1, sim.q2, sim.q3, sim.q4, sim.q5 };
	}
}
