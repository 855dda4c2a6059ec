/*
 * Supplies vector arithmetic on double arrays plus rotation and homogeneous-transform helpers
 * built on Matrix. rotZ, rotY and rotX are chained by transRPYtoR and transEulertoR, and
 * transRToRPY and transRtoEuler recover the three angles from such a product. transToDiff and
 * normalizeT read rotation columns with getVectorColumn and combine them through productVectorial,
 * productEscalar and sumV. All methods are static and share only the two constants. Size
 * mismatches print a message and return 0, null or a 1x1 matrix instead of throwing.
 */
package tools;

/**
 * 
 * This class provides the minimum of mathematical functions needed by the
 * system: vector operations, angle conversions, rotation matrices and
 * transformation matrix helpers.
 */
public class Maths {

	/**
	 * Threshold below which transRToRPY treats an entry of the rotation matrix as zero.
	 */
	protected static final double eps = 2.2204e-16;
	protected static final double rad = Math.PI / 180.0;

	/**
	 * Computes sqrt(a^2 + b^2) avoiding intermediate overflow or underflow.
	 * 
	 * @return the hypotenuse of a and b
	 * @param a
	 *            first side
	 * @param b
	 *            second side
	 */
	public static double hypot(double a, double b) {
		double r;
		// Dividing the smaller magnitude by the larger keeps r*r at most 1, so squaring cannot
		// overflow. For a=3 and b=4 the else branch gives r=0.75, then 4*sqrt(1.5625)=5.
		if (Math.abs(a) > Math.abs(b)) {
			r = b / a;
			r = Math.abs(a) * Math.sqrt(1 + r * r);
		} else if (b != 0) {
			r = a / b;
			r = Math.abs(b) * Math.sqrt(1 + r * r);
		} else {
			// Both values are zero here, so the ratio would be 0/0.
			r = 0.0;
		}
		return r;
	}

	/**
	 * Returns the sum of squares without the root, which normSqrt adds; [3,4] gives 25.
	 */
	public static double norm(double[] vector) {
		double norm = 0.0;
		for (int i = 0; i < vector.length; i++) {
			norm = norm + vector[i] * vector[i];
		}
		return norm;
	}

	/**
	 * This method needs a double vector and it gives its Euclidean length.
	 * 
	 * @return the square root of the sum of squares of the vector
	 * @param vector
	 * 
	 */
	public static double normSqrt(double[] vector) {
		return (Math.sqrt(norm(vector)));
	}

	public static double[] productEscalar(double e, double[] v) {
		double res[] = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			res[i] = e * v[i];
		}
		return res;
	}

	/**
	 * Dot product. Mismatched lengths return 0, the same value that orthogonal vectors give.
	 */
	public static double productEscalarV(double[] v1, double v2[]) {
		double res = 0;
		if (v1.length == v2.length) {
			for (int i = 0; i < v1.length; i++) {
				res = res + v1[i] * v2[i];
			}
		} else {
			System.out.println("Vector must have the same lenght");
			return res;
		}
		return res;
	}

	/**
	 * Cross product of the first three entries of each input; the result always has length 3.
	 * (1,0,0)x(0,1,0) gives res[2]=1*1-0*0=1.
	 */
	public static double[] productVectorial(double v1[], double v2[]) {
		double res[] = new double[3];

		res[0] = v1[1] * v2[2] - v1[2] * v2[1];
		res[1] = v1[2] * v2[0] - v1[0] * v2[2];
		res[2] = v1[0] * v2[1] - v1[1] * v2[0];

		return res;
	}

	public static double[] sumV(double[] v1, double[] v2) {
		double res[] = null;
		if (v1.length == v2.length) {
			res = new double[v1.length];
			for (int i = 0; i < v1.length; i++) {
				res[i] = v1[i] + v2[i];
			}
		} else {
			System.out.println("Vector must have the same lenght");
			return res;
		}
		return res;
	}

	public static double[] restV(double[] v1, double[] v2) {
		double res[] = null;
		if (v1.length == v2.length) {
			res = new double[v1.length];
			for (int i = 0; i < v1.length; i++) {
				res[i] = v1[i] - v2[i];
			}
		} else {
			System.out.println("Vector must have the same lenght");
			return res;
		}
		return res;
	}

	public static double maxValue(double[] v) {
		// it is checked the maximun value of a vector
		double max = v[0];

		for (int i = 1; i < v.length; i++) {
			double temp = v[i];
			if (temp >= max) {
				max = temp;
			}
		}
		return max;
	}

	public static double minValue(double[] v) {
		// it is checked the minimum value of a vector
		double min = v[0];

		for (int i = 1; i < v.length; i++) {
			double temp = v[i];
			if (temp <= min) {
				min = temp;
			}
		}
		return min;
	}

	public static double[] rad(double[] qd) {
		double res[] = new double[qd.length];
		for (int i = 0; i < qd.length; i++) {
			res[i] = qd[i] * Math.PI / 180.0;
		}
		return res;
	}

	public static double rad(double q) {
		return q * Math.PI / 180.0;
	}

	public static double deg(double r) {
		return r * 180.0 / Math.PI;
	}

	/**
	 * Getting a quaternion from Matrix Rotate
	 * 
	 * @return q[1 WxWyWz]
	 * @param R
	 */
	public static double[] transRtoQ(Matrix R) {
		return new Quaternion(R).getQuaternion();
	}

	public static Matrix rotZ(double angle) {

		Matrix res = new Matrix(3, 3);
		res.set(0, 0, Math.cos(angle));
		res.set(0, 1, -Math.sin(angle));
		res.set(1, 0, Math.sin(angle));
		res.set(1, 1, Math.cos(angle));
		res.set(2, 2, 1);

		return res;

	}

	public static Matrix rotY(double angle) {
		Matrix res = new Matrix(3, 3);
		res.set(0, 0, Math.cos(angle));
		res.set(0, 2, Math.sin(angle));
		res.set(1, 1, 1);
		res.set(2, 0, -Math.sin(angle));
		res.set(2, 2, Math.cos(angle));
		return res;
	}

	public static Matrix rotX(double angle) {
		Matrix res = new Matrix(3, 3);
		res.set(0, 0, 1);
		res.set(1, 1, Math.cos(angle));
		res.set(1, 2, -Math.sin(angle));
		res.set(2, 1, Math.sin(angle));
		res.set(2, 2, Math.cos(angle));
		return res;
	}

	/**
	 * The RPY representation as in angle-axis uses the direction cosine
	 * description for the orientation.
	 * 
	 * @return rpy[0]=fii, rpy[1]=teeta, rpy[2]=psi
	 * @param R
	 *            is the Rotation matrix
	 */
	public static double[] transRToRPY(Matrix R) {
		double res[] = new double[3];
		// When R00 and R10 are both near zero, the cosine of the middle angle is near zero and the
		// first and third angles cannot be told apart. res[0] is fixed at 0 and the other two are
		// read from the remaining entries.
		if (Math.abs(R.get(0, 0)) < Maths.eps && Math.abs(R.get(1, 0)) < Maths.eps) {
			res[0] = 0.0; // fii
			res[1] = Math.atan2(-R.get(2, 0), R.get(0, 0)); // teeta
			res[2] = Math.atan2(-R.get(1, 2), R.get(1, 1)); // psi
		} else {
			// res[0] is the angle that transRPYtoR passes to rotZ. Rotating the first column by it
			// with sp and cp leaves the middle angle's cosine as the second atan2 argument.
			res[0] = Math.atan2(R.get(1, 0), R.get(0, 0));
			double sp = Math.sin(res[0]), cp = Math.cos(res[0]);
			res[1] = Math.atan2(-R.get(2, 0), cp * R.get(0, 0) + sp * R.get(1, 0));
			res[2] = Math.atan2(sp * R.get(0, 2) - cp * R.get(1, 2), cp * R.get(1, 1) - sp * R.get(0, 1));
		}
		return res;
	}

	public static Matrix transRPYtoR(double roll, double pitch, double yaw) {
		// Composes rotZ(roll)*rotY(pitch)*rotX(yaw), which is the order transRToRPY assumes when
		// it inverts the product.
		return rotZ(roll).times(rotY(pitch).times(rotX(yaw)));
	}

	/**
	 * 
	 * @param R
	 *            is the Rotation matrix
	 * @return rpy[0]=fii, rpy[1]=teeta, rpy[2]=psi
	 */
	public static double[] transRtoEuler(Matrix R) {
		double res[] = new double[3];
		// Z-Y-Z inverse of transEulertoR: phi comes from the third column, theta from that
		// column's rotated length against R22, and psi from the first two columns rotated by -phi.
		res[0] = Math.atan2(R.get(1, 2), R.get(0, 2));
		double sp = Math.sin(res[0]), cp = Math.cos(res[0]);
		res[1] = Math.atan2(cp * R.get(0, 2) + sp * R.get(1, 2), R.get(2, 2));
		res[2] = Math.atan2(-sp * R.get(0, 0) + cp * R.get(1, 0), -sp * R.get(0, 1) + cp * R.get(1, 1));
		return res;
	}

	public static Matrix transEulertoR(double phi, double theta, double psi) {
		return rotZ(phi).times(rotY(theta).times(rotZ(psi)));
	}

	public static double[] transRPYtoEuler(double roll, double pitch, double yaw) {
		return transRtoEuler(transRPYtoR(roll, pitch, yaw));
	}

	/**
	 * 
	 * @param T1
	 * @param T2
	 * @return conversion from a transformation matrix to a difference
	 */
	public static Matrix transToDiff(Matrix T1, Matrix T2) {
		Matrix D = new Matrix(6, 1);

		// With no second matrix, D holds T1's translation and half the antisymmetric part of its
		// rotation block, such as (R21-R12)/2, which is a small-angle rotation estimate.
		if (T2 == null) {
			D.set(0, 0, T1.get(0, 3));
			D.set(1, 0, T1.get(1, 3));
			D.set(2, 0, T1.get(2, 3));
			D.set(3, 0, 0.5 * (T1.get(2, 1) - T1.get(1, 2)));
			D.set(4, 0, 0.5 * (T1.get(0, 2) - T1.get(2, 0)));
			D.set(5, 0, 0.5 * (T1.get(1, 0) - T1.get(0, 1)));
		} else {
			D.set(0, 0, T2.get(0, 3) - T1.get(0, 3));
			D.set(1, 0, T2.get(1, 3) - T1.get(1, 3));
			D.set(2, 0, T2.get(2, 3) - T1.get(2, 3));

			double a1[] = T1.getVectorColumn(0, 0, 2);
			double b1[] = T2.getVectorColumn(0, 0, 2);
			// The rotational part is half the sum of the crosses between matching axis columns.
			// For T1 equal to T2 each cross is zero, so rows 3 to 5 are 0.
			double cross1[] = productEscalar(0.5, productVectorial(a1, b1));

			double a2[] = T1.getVectorColumn(1, 0, 2);
			double b2[] = T2.getVectorColumn(1, 0, 2);
			double cross2[] = productEscalar(0.5, productVectorial(a2, b2));

			double a3[] = T1.getVectorColumn(2, 0, 2);
			double b3[] = T2.getVectorColumn(2, 0, 2);
			double cross3[] = productEscalar(0.5, productVectorial(a3, b3));

			double result[] = sumV(cross1, sumV(cross2, cross3));

			// The transpose makes the vector fit the 3x1 block at rows 3 to 5 of column 0.
			D.setMatrix(3, 5, 0, 0, new Matrix(result, 1).transpose());
		}
		return D;
	}

	public static double[] timesP(double[] v1, double[] v2) {
		if (v1.length != v2.length) {
			System.out.println("Dimension must be agree");
			return null;
		} else {
			double res[] = new double[v1.length];
			for (int i = 0; i < v1.length; i++) {
				res[i] = v1[i] * v2[i];
			}
			return res;
		}
	}

	/**
	 * L1 distance: the absolute differences are summed and not divided by the length. For q=[0,1]
	 * and qact=[1,-1] the result is 1+2=3. The loop follows q's length, so qact must be at least
	 * as long.
	 */
	public static double difMedia(double[] q, double[] qact) {
		double res = 0.0;
		for (int i = 0; i < q.length; i++) {
			res = res + Math.abs(qact[i] - q[i]);
		}
		return res;
	}

	public static Matrix getRotation(Matrix T) {
		if (T.getColumnDimension() == 4 && T.getRowDimension() == 4) {
			// Upper-left 3x3 block, the rotation part of a homogeneous transform.
			return T.getMatrix(0, 2, 0, 2);
		} else {
			System.out.println("There is not a Transformation Matrix");
			return new Matrix(1, 1, 0.0);
		}
	}

	public static double[] unitVector(double[] vector) {
		double res[] = new double[vector.length];
		for (int i = 0; i < vector.length; i++) {
			// The norm is recomputed for each element. A zero vector gives 0/0, so every entry is
			// NaN.
			res[i] = vector[i] / Maths.normSqrt(vector);
		}
		return res;
	}

	public static Matrix normalizeT(Matrix T) {
		if (T.getColumnDimension() == 4 && T.getRowDimension() == 4) {
			// Filled with zeros, so with set(3,3) the bottom row ends as 0 0 0 1.
			Matrix Tnorm = new Matrix(4, 4, 0.0);
			Tnorm.set(3, 3, 1.0);

			// The new first column is rebuilt as the cross of columns 1 and 2, making it
			// orthogonal to both. Columns 1 and 2 themselves are only rescaled to unit length.
			double[] cross = productVectorial(T.getVectorColumn(1, 0, 2), T.getVectorColumn(2, 0, 2));
			Tnorm.setMatrix(0, 2, 0, 0, new Matrix(unitVector(cross), 1).transpose());

			Tnorm.setMatrix(0, 2, 2, 2, new Matrix(unitVector(T.getVectorColumn(2, 0, 2)), 1).transpose());

			Tnorm.setMatrix(0, 2, 1, 1, new Matrix(unitVector(T.getVectorColumn(1, 0, 2)), 1).transpose());

			// The translation column is copied unchanged.
			Tnorm.setMatrix(0, 2, 3, 3, T.getMatrix(0, 2, 3, 3));

			return Tnorm;
		} else {
			System.out.println("There is not a Transformation Matrix");
			return new Matrix(1, 1, 0.0);
		}
	}

	/**
	 * Per-axis constant velocity that covers the displacement in the given time. p_init=[0,2],
	 * p_final=[4,2] and time=2 give [2,0]. A time of zero yields infinities or NaN.
	 */
	public static double[] vSyncPoints(double[] p_init, double[] p_final, double time) {
		double[] res = new double[p_init.length];
		for (int i = 0; i < p_init.length; i++) {
			res[i] = (p_final[i] - p_init[i]) / time;
		}
		return res;
	}

}
