package robot;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import tools.Maths;
import tools.Matrix;

/** Robot's kinematics, Jacobian, dynamics and trajectory coefficients, on a 3R arm, the Scorbot and a 6R arm. */
public class RobotComputationTest {

	private static final double[] Q = { 30, 40, -50 };

	/** The 3R arm: base height 0.3, links 0.25 and 0.2, first axis twisted by 90 degrees. */
	private static Robot arm3R() {
		Robot robot = new Robot(3, new Object());
		robot.setDHParams(new double[] { 0, 0, 0, 0.3, 0, 0, 0, 0.25, 0.2, Math.PI / 2, 0, 0 }, new int[] { 0, 1, 2 });
		robot.setQLimits(new double[] { -180, 180, -180, 180, -180, 180 });
		robot.setGeometry(0.3, 0.25, 0.2);
		return robot;
	}

	/** The transforms of the joints, one after the other, at q (degrees). */
	private static ArrayList<Matrix> jointTransforms(Robot robot, double[] q) {
		ArrayList<Matrix> list = new ArrayList<Matrix>();
		for (int i = 0; i < q.length; i++)
			list.add(robot.FKinematics(Maths.rad(q[i]), i + 1));
		return list;
	}

	private static void assertPosition(double x, double y, double z, Matrix T) {
		assertEquals(x, T.get(0, 3), 1e-9);
		assertEquals(y, T.get(1, 3), 1e-9);
		assertEquals(z, T.get(2, 3), 1e-9);
	}

	private static void assertJoints(double[] expected, double[] actual, double tol) {
		for (int i = 0; i < expected.length; i++)
			assertEquals("joint " + i, expected[i], actual[i], tol);
	}

	@Test
	public void forwardKinematicsWholeChainJointByJointAndAsQuaternion() {
		Robot robot = arm3R();
		// Turned by 90 degrees, upper arm level and forearm straight up
		Matrix T = robot.FKinematicsT(new double[] { 90, 0, 90 });
		assertPosition(0, 0.25, 0.5, T);
		ArrayList<Matrix> joints = jointTransforms(robot, new double[] { 90, 0, 90 });
		assertTrue(T.compare(joints.get(2), 1e-12));

		// The first joint at 90 degrees turns the frame 120 degrees around (1, 1, 1)
		double[] q = robot.FKinematics(Math.PI / 2, 1, 0, 0, 0);
		assertArrayEquals(new double[] { 0.5, 0.5, 0.5, 0.5 }, q, 1e-9);

		// An offset of 30 degrees on the first joint turns the whole arm with it
		robot.setDegRobot(new double[] { 30, 0, 0 });
		assertPosition(0, 0.25, 0.5, robot.FKinematicsT(new double[] { 60, 0, 90 }));
	}

	/** The Scorbot of the lab (mm), with wide joint limits. */
	private static Robot scorbot() {
		Robot robot = new Robot(5, new Object());
		double r = Math.PI / 180;
		robot.setDHParams(new double[] { 0, 0, 0, 0, 0, 349, 0, 0, 0, 145, 16, 221, 221, 0, 0,
				-90 * r, 0, 0, -90 * r, 0 }, new int[] { 0, 1, 2, 3, 4 });
		robot.setDegRobot(new double[] { 0, -90, 12.4, -18, -2 });
		robot.setQLimits(new double[] { -360, 360, -360, 360, -360, 360, -360, 360, -360, 360 });
		robot.setGeometry(349, 16, 0, 221, 221, 0, 145);
		return robot;
	}

	@Test
	public void scorbotInverseKinematicsGivesBackTheJoints() {
		Robot robot = scorbot();
		// The fourth with the roll within 90 degrees, the first three past it; the last with q5 in (-180, -178)
		double[][] poses = { { -60, 80, -70, -100, -45 }, { 0, 100, -90, -150, 0 }, { -110, 5, 60, -5, -170 },
				{ 20, 70, -30, -60, 10 }, { 33.55, 19.80, 27.24, -132.93, -179 } };
		for (double[] q : poses)
			assertJoints(q, robot.IKinematics(robot.FKinematicsT(q), q).getSolution(), 1e-6);

		// Of the two elbows, the one nearest the current joints
		double[] q = { 30, 40, -20, -50, 10 };
		assertJoints(new double[] { 30, 32.4, -4.8, -57.6, 10 },
				robot.IKinematics(robot.FKinematicsT(q), new double[] { 30, 36, 18, -54, 10 }).getSolution(), 0.05);

		Matrix far = robot.FKinematicsT(q);
		far.set(0, 3, 2000);
		assertNull(robot.IKinematics(far, q));
	}

	@Test
	public void inverseKinematics3RWithEachElbow() {
		Robot robot = arm3R();
		double[] q = { -135, 40, -30 };
		Matrix T = robot.FKinematicsT(q);
		Solution sol = robot.IKinematics3R(T, true);
		assertJoints(q, sol.getSolution(), 1e-9);
		assertTrue(T.compare(robot.FKinematicsT(sol.getSolution()), 1e-9));
		double[] other = robot.IKinematics3R(T, false).getSolution();
		assertEquals(30, other[2], 1e-9);
		assertPosition(T.get(0, 3), T.get(1, 3), T.get(2, 3), robot.FKinematicsT(other));

		// A forearm longer than the upper arm, folded back past the right angle
		robot.setDHParams(new double[] { 0, 0, 0, 0.3, 0, 0, 0, 0.2, 0.35, Math.PI / 2, 0, 0 }, new int[] { 0, 1, 2 });
		robot.setGeometry(0.3, 0.2, 0.35);
		T = robot.FKinematicsT(new double[] { 30, 50, -150 });
		assertTrue(T.compare(robot.FKinematicsT(robot.IKinematics3R(T, true).getSolution()), 1e-9));
	}

	@Test
	public void inverseKinematics6RGivesThePoseForEachElbowAndWristAndChecksTheLimits() {
		Robot robot = new Robot(6, new Object());
		double r = -Math.PI / 2;
		robot.setDHParams(new double[] { 0, 0, 0, 0, 0, 0, 0.45, 0, 0, 0.35, 0, 0.08, 0, 0.4, 0, 0, 0, 0,
				r, 0, r, r, r, 0 }, new int[] { 0, 1, 2, 3, 4, 5 });
		robot.setDegRobot(new double[] { 90, -90, 0, 0, 180, 0 });
		robot.setGeometry(0.45, 0.4, 0, 0.35, 0.08);
		robot.setQLimits(new double[] { -360, 360, -360, 360, -360, 360, -360, 360, -360, 360, -360, 360 });
		Matrix T = robot.FKinematicsT(new double[] { -30, 45, -20, -70, 40, -100 });
		for (boolean elbow : new boolean[] { true, false })
			for (boolean wrist : new boolean[] { true, false })
				assertTrue(elbow + " " + wrist, T.compare(robot.FKinematicsT(robot.IKinematics6R(T, elbow, wrist).getSolution()), 1e-9));

		robot.setQLimits(new double[] { -1, 1, -1, 1, -1, 1, -1, 1, -1, 1, -1, 1 });
		assertNull(robot.IKinematics6R(T, true, true));
	}

	@Test
	public void numericalInverseKinematicsConverges() {
		Robot robot = arm3R();
		robot.setMatrixTransfJacob(jointTransforms(robot, Q));
		Matrix T = robot.FKinematicsT(new double[] { 35, 45, -55 });
		assertJoints(new double[] { 35, 45, -55 }, robot.IKinematicsGeneral(T, Q).getSolution(), 1e-6);
	}

	@Test
	public void jacobianMatchesFiniteDifferencesAndGivesTheManipulability() {
		Robot robot = arm3R();
		robot.setMatrixTransfJacob(jointTransforms(robot, Q));
		Matrix J = robot.Jacobian();
		Matrix T = robot.FKinematicsT(Q);
		double h = 1e-6;
		for (int i = 0; i < 3; i++) {
			double[] q = Q.clone();
			q[i] += Maths.deg(h);
			Matrix Th = robot.FKinematicsT(q);
			for (int row = 0; row < 3; row++)
				assertEquals(J.get(row, i), (Th.get(row, 3) - T.get(row, 3)) / h, 1e-5);
		}
		Matrix Jp = J.getMatrix(0, 2, 0, 2);
		assertEquals(Math.abs(Jp.det()), robot.Manipulability(Jp), 1e-12);
		assertTrue(Math.abs(Jp.det()) > 1e-3);
		// The whole 6x3 Jacobian of the three joints: J^T*J, as J*J^T is singular
		double jtj = Math.sqrt(J.transpose().times(J).det());
		assertEquals(jtj, robot.Manipulability(J), 1e-12);
		assertTrue(jtj > 1e-3);
	}

	@Test
	public void dynamicsInertiaGravityAndWalkerOrin() {
		Robot robot = arm3R();
		robot.setMassRobot(new double[] { 2, 1.5, 1 });
		robot.setInertiaRobot(new Matrix(new double[] { 0.02, 0.01, 0.005, 0.02, 0.01, 0.005, 0.01, 0.02, 0.01 }, 3));
		robot.setMatrixTransf(jointTransforms(robot, Q));
		robot.setVisFriction(new double[] { 0.1, 0.2, 0.3 });

		Matrix M = robot.InertiaMatrix();
		assertTrue(M.compare(M.transpose(), 1e-12));
		assertTrue(M.get(0, 0) > 0 && M.get(1, 1) > 0 && M.get(2, 2) > 0);

		// Links with their mass at the middle: the torques that hold them up, the second joint
		// both links, the third the last
		Matrix G = robot.GravLoadMatrix();
		double c2 = Math.cos(Maths.rad(40)), c23 = Math.cos(Maths.rad(-10));
		assertEquals(0, G.get(0, 0), 1e-9);
		assertEquals(9.81 * (1.5 * 0.125 * c2 + 0.25 * c2 + 0.1 * c23), G.get(1, 0), 1e-9);
		assertEquals(9.81 * 0.1 * c23, G.get(2, 0), 1e-9);

		double[] qd = { 0.5, -0.3, 0.8 };
		double[] qdd = { 1, 2, -1 };
		double[] tau = robot.NewtonEulerAlgorithm(qd, qdd);
		assertArrayEquals(qdd, robot.WalkerOrinAlg(qd, tau), 1e-9);
		assertTrue(robot.CoriolisMatrix(qd).norm2() > 0);
		double osada = robot.ManipulabilityOsada(M, robot.FKinematicsT(Q).getMatrix(0, 2, 0, 2));
		assertTrue(osada > 0 && osada <= 1);

		// Six joints
		Robot six = new Robot(6, new Object());
		double r = -Math.PI / 2;
		six.setDHParams(new double[] { 0, 0, 0, 0, 0, 0, 0.45, 0, 0, 0.35, 0, 0.08, 0, 0.4, 0, 0, 0, 0,
				r, 0, r, r, r, 0 }, new int[] { 0, 1, 2, 3, 4, 5 });
		six.setMassRobot(new double[] { 4, 3, 2, 1, 0.5, 0.2 });
		six.setInertiaRobot(new Matrix(new double[] { 0.05, 0.04, 0.03, 0.02, 0.01, 0.01, 0.05, 0.04, 0.03, 0.02,
				0.01, 0.01, 0.04, 0.03, 0.02, 0.01, 0.01, 0.01 }, 6));
		six.setMatrixTransf(jointTransforms(six, new double[] { 10, 20, 30, 40, 50, 60 }));
		double[] qd6 = { 0.5, -0.3, 0.8, 0.2, -0.4, 0.6 };
		double[] qdd6 = { 1, 2, -1, 0.5, -2, 1.5 };
		assertArrayEquals(qdd6, six.WalkerOrinAlg(qd6, six.NewtonEulerAlgorithm(qd6, qdd6)), 1e-9);

		// Three sliding joints turn nothing, so they have no Coriolis terms
		Robot slides = new Robot(3, new char[] { 'P', 'P', 'P' }, new Object());
		slides.setDHParams(new double[] { 0, -Math.PI / 2, 0, 0, 0, 0, 0, 0, 0, -Math.PI / 2, -Math.PI / 2, 0 }, new int[] { 3, 4, 5 });
		slides.setMassRobot(new double[] { 2, 1.5, 1 });
		slides.setInertiaRobot(new Matrix(new double[] { 0.02, 0.01, 0.005, 0.02, 0.01, 0.005, 0.01, 0.02, 0.01 }, 3));
		ArrayList<Matrix> d = new ArrayList<Matrix>();
		for (int i = 0; i < 3; i++)
			d.add(slides.FKinematics(0.2 + 0.1 * i, i + 1));
		slides.setMatrixTransf(d);
		assertEquals(0, slides.CoriolisMatrix(qd).norm2(), 1e-12);
	}

	@Test
	public void trajectoryCoefficientsWorkedByHand() {
		Robot robot = arm3R();
		double[] zero = { 0, 0, 0 };
		double[] qf = { 10, 20, 0 };
		assertArrayEquals(new double[] { 5, 10, 0 }, robot.Synchro(zero, qf, new double[] { 10, 10, 10 }), 1e-12);
		assertArrayEquals(zero, robot.Synchro(qf, qf, new double[] { 10, 10, 10 }), 0);
		assertArrayEquals(new double[] { 5, 10, 0 }, robot.CoefSyn(zero, qf, 2).getVectorColumn(0, 0, 2), 1e-12);
		assertArrayEquals(new double[] { 5, 0, 0 }, robot.CoefDesSyn(zero, qf, new double[] { 2, 0, 1 }).getVectorColumn(0, 0, 2), 1e-12);
		assertArrayEquals(new double[] { 5, 10, 0 }, robot.CoefCart(zero, qf, 2).getVectorColumn(0, 0, 2), 1e-12);

		Matrix A = robot.Coef434(1, 2, new double[] { 4 });
		assertArrayEquals(new double[] { 4, -2, 1, 0.25 }, new double[] { A.get(0, 0), A.get(0, 1), A.get(0, 2), A.get(0, 3) }, 1e-12);
		Matrix H = robot.Coef434_Half(1, new double[] { 0, 10 }, new double[] { 4, 0 });
		assertArrayEquals(new double[] { 4, -2, 10, 5 }, new double[] { H.get(0, 0), H.get(0, 1), H.get(1, 0), H.get(1, 1) }, 1e-12);

		assertArrayEquals(new double[] { 5, 10, 0 }, robot.CoefSpline3(zero, qf, zero, zero, 2).getVectorColumn(0, 0, 2), 1e-12);
		// From 10 to 50 in 2 s at 4 at both ends: the S3 profile, 6ct up to t/2 and -6c(t - tau) after,
		// moves vi*t + c*t^3/4 and ends at the speed it started with
		double[] qi = { 10, 10, 10 }, q50 = { 50, 50, 50 }, four = { 4, 4, 4 };
		double c = robot.CoefSpline3(qi, q50, four, four, 2).get(0, 0);
		assertEquals(50, 10 + 4 * 2 + c * 8 / 4, 1e-12);
		Matrix S5 = robot.CoefSpline5(zero, qf, zero, zero, 2);
		assertArrayEquals(new double[] { 12.5, -9.375, 1.875 }, new double[] { S5.get(0, 0), S5.get(0, 1), S5.get(0, 2) }, 1e-12);
		// The cubic qi + vi*t + a2*t^2 + a3*t^3 ends at qf with speed vf
		Matrix I3 = robot.CoefInt3(zero, qf, zero, zero, 2);
		assertArrayEquals(new double[] { 3 * 10 / 4.0, -2.5 }, new double[] { I3.get(0, 0), I3.get(0, 1) }, 1e-12);
		I3 = robot.CoefInt3(qi, q50, four, new double[] { -2, -2, -2 }, 2);
		double a2 = I3.get(0, 0), a3 = I3.get(0, 1);
		assertEquals(50, 10 + 4 * 2 + a2 * 4 + a3 * 8, 1e-12);
		assertEquals(-2, 4 + 2 * a2 * 2 + 3 * a3 * 4, 1e-12);
		assertArrayEquals(new double[] { 0, 5, 0 }, robot.CoefSynA(new double[] { 0, 0, 5 }, new double[] { 0, 10, 5 },
				new double[] { 0, 30, 5 }, 2, 0.5), 1e-12);
		// Still on the first segment, moving on the second: the blend still accelerates
		assertArrayEquals(new double[] { 5, 0, 0 }, robot.CoefSynA(new double[] { 0, 0, 0 }, new double[] { 0, 0, 0 },
				new double[] { 10, 0, 0 }, 2, 0.5), 1e-12);
	}
}
