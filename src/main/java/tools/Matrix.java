package tools;

/**
 * Dense matrix of the library, built on JAMA's matrix: det, inverse (least
 * squares when not square), norm2, trace and print are JAMA's; the
 * operations return this class so that results can be chained.
 */
public class Matrix extends Jama.Matrix {

	private static final long serialVersionUID = 1L;

	/**
	 * @param m
	 *            number of rows
	 * @param n
	 *            number of columns
	 */
	public Matrix(int m, int n) {
		super(m, n);
	}

	/**
	 * @param s
	 *            value of every element
	 */
	public Matrix(int m, int n, double s) {
		super(m, n, s);
	}

	/**
	 * @param eye
	 *            "eye" gives the identity matrix, any other text zeros
	 */
	public Matrix(int m, int n, String eye) {
		super(m, n);
		if (eye.equals("eye")) {
			for (int i = 0; i < Math.min(m, n); i++) {
				set(i, i, 1.0);
			}
		}
	}

	/**
	 * @param vals
	 *            elements packed by columns
	 * @param m
	 *            number of rows
	 */
	public Matrix(double[] vals, int m) {
		super(vals, m);
	}

	private Matrix(Jama.Matrix M) {
		super(M.getArray(), M.getRowDimension(), M.getColumnDimension());
	}

	@Override
	public Matrix getMatrix(int i0, int i1, int j0, int j1) {
		return new Matrix(super.getMatrix(i0, i1, j0, j1));
	}

	public Matrix plus(Matrix B) {
		return new Matrix(super.plus(B));
	}

	public Matrix minus(Matrix B) {
		return new Matrix(super.minus(B));
	}

	public Matrix times(Matrix B) {
		return new Matrix(super.times(B));
	}

	@Override
	public Matrix times(double s) {
		return new Matrix(super.times(s));
	}

	@Override
	public Matrix transpose() {
		return new Matrix(super.transpose());
	}

	@Override
	public Matrix inverse() {
		return new Matrix(super.inverse());
	}

	/**
	 * @return true when every element differs from B's by tol at most
	 */
	public boolean compare(Matrix B, double tol) {
		for (int i = 0; i < getRowDimension(); i++) {
			for (int j = 0; j < getColumnDimension(); j++) {
				if (Math.abs(get(i, j) - B.get(i, j)) > tol) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return the elements of column col from row r0 to row r1, both included
	 */
	public double[] getVectorColumn(int col, int r0, int r1) {
		double[] res = new double[r1 - r0 + 1];
		for (int i = r0; i <= r1; i++) {
			res[i - r0] = get(i, col);
		}
		return res;
	}
}
