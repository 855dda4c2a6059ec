/*
 * Stand-in for the Easy Java Simulations (Ejs) simulation of a robot arm, the host program that
 * robot.Robot drives by reflection in the lab. It holds only what Robot uses: public variables that
 * Robot finds by name, play and pause, and the named elements of the scene. While playing, it steps
 * in its own thread: each joint position grows by its velocity times dt (velocities in rad/s,
 * positions in degrees), each velocity by its acceleration times dt, and t by dt.
 */
package ejs;

import java.util.HashMap;
import java.util.Map;

public class Simulation {

	/** Time, end time and step of the simulation (s). */
	public volatile double t = 0, tmax = 0, dt = 0.01;
	/** Joint velocities (rad/s) and accelerations (rad/s^2); Robot replaces these arrays. */
	public volatile double[] vel = new double[6], acc = new double[6];
	/** Joint positions (degrees). */
	public volatile double q1, q2, q3, q4, q5, q6;
	/** Maximum speed of each joint (rad/s). */
	public volatile double vmax1, vmax2, vmax3, vmax4, vmax5, vmax6;
	/** The gripper: 0 open, 1 closed. */
	public volatile double grasp;

	private final Map<String, Element> elements = new HashMap<String, Element>();
	private Thread stepper = null;

	/** An element of the scene, placed by the host. */
	public static class Element {
		private final Map<String, Object> properties = new HashMap<String, Object>();

		public Object getProperty(String name) {
			return properties.get(name);
		}
	}

	/** Places the named element of the scene at (x, y, z). */
	public void setElement(String name, double x, double y, double z) {
		Element e = new Element();
		e.properties.put("x", Double.toString(x));
		e.properties.put("y", Double.toString(y));
		e.properties.put("z", Double.toString(z));
		elements.put(name, e);
	}

	public Element getElement(String name) {
		return elements.get(name);
	}

	/** Starts stepping, or goes on with it. */
	public synchronized void play() {
		if (stepper == null) {
			stepper = new Thread(new Runnable() {
				public void run() {
					try {
						while (true) {
							Thread.sleep(5);
							if (!isStepper(Thread.currentThread()))
								return;
							step();
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			});
			stepper.setDaemon(true);
			stepper.start();
		}
	}

	/** Stops stepping. */
	public synchronized void pause() {
		stepper = null;
	}

	public synchronized boolean isPlaying() {
		return stepper != null;
	}

	private synchronized boolean isStepper(Thread thread) {
		return stepper == thread;
	}

	private void step() {
		double[] v = vel, a = acc;
		double h = dt;
		q1 += move(v, 0, h);
		q2 += move(v, 1, h);
		q3 += move(v, 2, h);
		q4 += move(v, 3, h);
		q5 += move(v, 4, h);
		q6 += move(v, 5, h);
		for (int i = 0; i < Math.min(v.length, a.length); i++)
			v[i] += a[i] * h;
		t += h;
	}

	private static double move(double[] v, int joint, double h) {
		return joint < v.length ? Math.toDegrees(v[joint]) * h : 0;
	}
}
