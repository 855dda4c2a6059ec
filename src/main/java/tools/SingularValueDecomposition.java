package tools;

/**
 * JAMA's singular value decomposition of a tools.Matrix.
 */
public class SingularValueDecomposition extends Jama.SingularValueDecomposition {

	private static final long serialVersionUID = 1L;

	public SingularValueDecomposition(Matrix A) {
		super(A);
	}
}
