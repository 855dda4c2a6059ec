package lab;

import ejs.Simulation;
import programming.posJ;
import robot.Robot;

/**
 * Example: the host's part of the lab's Scorbot on the Ejs simulation stand-in. It queues one
 * joint motion of each type, plays them and prints where the joints end.
 */
public class ScorbotExample {

	/** The lab's 5-dof Scorbot (mm, degrees) on the simulation's variables. */
	public static Robot scorbot(Simulation sim) {
		Robot robot = new Robot(5, sim);
		robot.setDaemon(true); // the robot's thread must not keep the program alive
		double r = Math.PI / 180;
		// Joint variables, d, a and alpha of the five joints (mm, radians)
		robot.setDHParams(new double[] { 0, 0, 0, 0, 0, 349, 0, 0, 0, 145, 16, 221, 221, 0, 0,
				-90 * r, 0, 0, -90 * r, 0 }, new int[] { 0, 1, 2, 3, 4 });
		robot.setQLimits(new double[] { -125, 145, -13, 133, -108, 102, -169, 28, -180, 180 });
		robot.setGeometry(349, 16, 0, 221, 221, 0, 145);
		robot.setDegRobot(new double[] { 0, -90, 12.4, -18, -2 });
		robot.setParamsTime("t", "tmax", "dt");
		robot.setParamsODEs("vel", "acc");
		robot.setParamsQ("q1", "q2", "q3", "q4", "q5");
		robot.setParamsVelocity("vmax1", "vmax2", "vmax3", "vmax4", "vmax5");
		robot.setParamGrasp("grasp");
		return robot;
	}

	public static void main(String[] args) throws InterruptedException {
		Simulation sim = new Simulation();
		Robot robot = scorbot(sim);
		robot.setSpeed(new double[] { 1, 1, 1, 1, 1 });

		robot.moveJ("434", new posJ(30, 40, -20, -50, 10), 0.3, 0.3);
		robot.moveJ("S3", new posJ(-20, 60, 10, -90, 45), 1.5);
		robot.moveJ("S5", new posJ(10, 20, -40, -30, -20), 1.5);
		robot.moveJ("Syn", new posJ(0, 30, 0, -45, 0), 1);
		robot.close();
		robot.executeAllTray();

		do {
			Thread.sleep(20);
		} while (sim.isPlaying());

		System.out.printf("Joints: %.2f %.2f %.2f %.2f %.2f%n", sim.q1, sim.q2, sim.q3, sim.q4, sim.q5);
		System.out.println("Grasp: " + (sim.grasp == 1 ? "closed" : "open"));
	}
}
