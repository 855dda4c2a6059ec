package programming;

/**
 * Class that defines the reference system and position in Cartesian
 *
 */
public class posC {

	/** Values of the components */
	private double[] values;
	/** Dimension of the position */
	private int dim;

	/**
	 * Constructor by default
	 */
	public posC() {
		this.dim = 6;
		this.values = new double[6];
	}

	public posC(int dimP) {
		this.dim = dimP;
		this.values = new double[dim];
	}

	public posC(double[] valuesP) {
		this.dim = valuesP.length;
		this.values = new double[this.dim];
		for (int i = 0; i < this.dim; i++) {
			this.values[i] = valuesP[i];
		}
	}

	public posC(double valueP1, double... valuePn) {
		this.dim = valuePn.length + 1;
		this.values = new double[this.dim];
		this.values[0] = valueP1;
		for (int i = 1; i < valuePn.length + 1; i++) {
			this.values[i] = valuePn[i - 1];
		}
	}

	/*
	 * ----------------------------------------------------------------
	 * Set-functions. --------------------------------------------------------
	 * ------
	 */
	/**
	 * Set the values posicion of robot in Cartesian
	 * 
	 * @param valuesP
	 *            Array with position values posicion (x,y,z and angles)
	 * @return always true
	 */
	public boolean setValue(double[] valuesP) {
		boolean response = true;
		for (int i = 0; i < this.dim; i++) {			
			this.values[i] = valuesP[i];
		}
		return response;
	}

	/**
	 * Set component value to variable
	 * 
	 * @param value
	 *            new value
	 * @param pos
	 *            component position to be modified
	 * @return always true
	 */
	public boolean setValue(double value, int pos) {
		this.values[pos] = value;
		return true;
	}

	/*
	 * -----------------------------------------------------------------
	 * Get-functions -----------------------------------------------------------
	 */

	/**
	 * get dimension of the position
	 * 
	 * @return the dimension
	 */
	public int getDimension() {
		return this.dim;
	}

	/**
	 * get component value
	 * 
	 * @param pos
	 *            component position to be consulted
	 * @return the value of the component pos
	 */
	public double getValue(int pos) {
		return this.values[pos];
	}

	public double[] getValues() {
		return this.values;
	}
}
