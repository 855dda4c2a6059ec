/*
 * Checks the static helpers of Maths and the Quaternion class against round trips and hand-worked
 * values. Rotations go from roll-pitch-yaw and Euler angles to a matrix and back. 4x4 transforms
 * are built by the local transform helper. Vector helpers are checked on matching lengths and on a
 * mismatch, where they give 0 or null. The quaternion test also checks which operations change
 * their receiver and which return a new quaternion, leaving the receiver as it was.
 */
package tools;

import static org.junit.Assert.*;

import org.junit.Test;

/** Rotations, conversions, vector helpers and quaternions. */
public class MathsTest {

	@Test
	public void rpyAndEulerConversionsGoBothWays() {
		assertArrayEquals(new double[] { 0.3, -0.4, 1.1 }, Maths.transRToRPY(Maths.transRPYtoR(0.3, -0.4, 1.1)), 1e-12);
		assertArrayEquals(new double[] { 0.3, 0.4, 1.1 }, Maths.transRtoEuler(Maths.transEulertoR(0.3, 0.4, 1.1)), 1e-12);
	}

	/**
	 * Homogeneous transform: R in the upper-left 3x3 block, (x, y, z) in the last column, and the
	 * bottom row kept from the identity.
	 */
	private static Matrix transform(Matrix R, double x, double y, double z) {
		Matrix T = new Matrix(4, 4, "eye");
		T.setMatrix(0, 2, 0, 2, R);
		T.set(0, 3, x);
		T.set(1, 3, y);
		T.set(2, 3, z);
		return T;
	}

	@Test
	public void transToDiffGivesTranslationAndSmallRotation() {
		Matrix T1 = transform(new Matrix(3, 3, "eye"), 1, 2, 3);
		Matrix T2 = transform(Maths.rotZ(0.01), 1.5, 2, 2);
		// Expected translation difference (1.5-1, 2-2, 2-3) = (0.5, 0, -1). The z rotation is
		// expected as sin(0.01), the sine read from the rotation matrix, not the angle 0.01.
		assertArrayEquals(new double[] { 0.5, 0, -1, 0, 0, Math.sin(0.01) }, Maths.transToDiff(T1, T2).getVectorColumn(0, 0, 5), 1e-12);
		// With null as the second transform, the result is T2's own position and rotation, as a
		// difference from the identity would give.
		assertArrayEquals(new double[] { 1.5, 2, 2, 0, 0, Math.sin(0.01) }, Maths.transToDiff(T2, null).getVectorColumn(0, 0, 5), 1e-12);
	}

	@Test
	public void normalizeTMakesTheRotationOrthonormalAndKeepsThePosition() {
		Matrix R = Maths.transRPYtoR(0.2, 0.5, -0.3);
		// Scaling R by 3 breaks orthonormality; normalizeT must bring back R and keep the position
		// 4, 5, 6.
		Matrix T = transform(R.times(3), 4, 5, 6);
		Matrix N = Maths.normalizeT(T);
		assertTrue(N.compare(transform(R, 4, 5, 6), 1e-12));
		// For a 3x3 input, a one-row result is expected.
		assertEquals(1, Maths.normalizeT(new Matrix(3, 3)).getRowDimension());
	}

	@Test
	public void vectorHelpersAndTheirLengthMismatch() {
		double[] v = { 3, 4 };
		// norm is the squared length, 3*3 + 4*4 = 25; normSqrt takes its root, 5.
		assertEquals(25, Maths.norm(v), 0);
		assertEquals(5, Maths.normSqrt(v), 0);
		assertArrayEquals(new double[] { 6, 8 }, Maths.productEscalar(2, v), 0);
		// productEscalar must return a new array, leaving v at 3, 4.
		assertArrayEquals(new double[] { 3, 4 }, v, 0);
		assertArrayEquals(new double[] { 0.6, 0.8 }, Maths.unitVector(v), 1e-12);
		assertArrayEquals(new double[] { 0, 0, 1 }, Maths.productVectorial(new double[] { 1, 0, 0 }, new double[] { 0, 1, 0 }), 0);
		assertEquals(11, Maths.productEscalarV(v, new double[] { 1, 2 }), 0);
		assertArrayEquals(new double[] { 4, 6 }, Maths.sumV(v, new double[] { 1, 2 }), 0);
		assertArrayEquals(new double[] { 2, 2 }, Maths.restV(v, new double[] { 1, 2 }), 0);
		// timesP multiplies element by element: 3*1, 4*2.
		assertArrayEquals(new double[] { 3, 8 }, Maths.timesP(v, new double[] { 1, 2 }), 0);

		double[] three = { 1, 2, 3 };
		// On a length mismatch, the dot product gives 0 and the element-wise helpers give null.
		assertEquals(0, Maths.productEscalarV(v, three), 0);
		assertNull(Maths.sumV(v, three));
		assertNull(Maths.restV(v, three));
		assertNull(Maths.timesP(v, three));
		assertEquals(3, Maths.maxValue(three), 0);
		assertEquals(1, Maths.minValue(three), 0);
	}

	@Test
	public void quaternionsFromRotationsAndTheirAlgebra() {
		double s = Math.sqrt(0.5);
		// A quarter turn about z gives (cos 45°, 0, 0, sin 45°), with the scalar part first.
		assertArrayEquals(new double[] { s, 0, 0, s }, Maths.transRtoQ(Maths.rotZ(Math.PI / 2)), 1e-12);
		assertArrayEquals(new double[] { 1, 0, 0, 0 }, Maths.transRtoQ(new Matrix(3, 3, "eye")), 1e-12);

		Quaternion q = new Quaternion(Math.PI / 2, new double[] { 0, 0, 1 });
		// q times q is a half turn about z, (0, 0, 0, 1); q itself is unchanged, as checked next.
		assertArrayEquals(new double[] { 0, 0, 0, 1 }, q.product(q).getQuaternion(), 1e-12);
		assertArrayEquals(new double[] { s, 0, 0, s }, q.getQuaternion(), 1e-12);
		assertEquals(1, q.norm(), 1e-12);
		assertArrayEquals(new double[] { 2 * s, 0, 0, 2 * s }, q.sum(q).getQuaternion(), 1e-12);
		assertArrayEquals(new double[] { 2 * s, 0, 0, 2 * s }, q.productEscalar(2).getQuaternion(), 1e-12);
		// sum and productEscalar return new quaternions; q keeps its value.
		assertArrayEquals(new double[] { s, 0, 0, s }, q.getQuaternion(), 1e-12);

		Quaternion inv = new Quaternion(Math.PI / 2, new double[] { 0, 0, 1 });
		// inverse changes inv in place, so q times inv gives the identity (1, 0, 0, 0).
		inv.inverse();
		assertArrayEquals(new double[] { 1, 0, 0, 0 }, q.product(inv).getQuaternion(), 1e-12);

		// A copy is a quaternion of its own
		new Quaternion(q).inverse();
		Quaternion h = new Quaternion();
		h.setValue(q);
		h.setValue(0.5, 1, 2, 3);
		assertArrayEquals(new double[] { s, 0, 0, s }, q.getQuaternion(), 1e-12);
	}
}
