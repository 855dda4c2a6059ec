package programming;

/**
 * Class that defines the reference system and position in CJoint
 * 
 */
public class posJ {

	/** Values of the components */
	private double[] values;
	/** Dimension of the position */
	private int dim;

	/**
	 * Constructor by default
	 */
	public posJ() {
		this.dim = 5;
		this.values = new double[5];
	}
        
	public posJ(int dimP) {
		this.dim = dimP;
		this.values = new double[dim];
	}
        
	public posJ(double[] valuesP) {
		this.dim = valuesP.length;
		this.values = new double[this.dim];
                for (int i = 0; i < this.dim; i++) {
			this.values[i] = valuesP[i];
		}
	}

	public posJ(double valueP1, double... valuePn) {
		this.dim = valuePn.length + 1;
		this.values = new double[this.dim];
		this.values[0] = valueP1;
		for (int i = 1; i < valuePn.length + 1; i++) {
			this.values[i] = valuePn[i - 1];
		}
	}

	/**
	 * ---------------------------------------------------------------- Set-functions.
	 * ----------------------------------------------------------------
	 */

	/**
	 * Checks and set that the values are in the range allowed before setting them
	 * 
	 * @param valuesP
	 * @return True if the change is produced. false in other case
	 */
	public boolean setValue(double[] valuesP) {
		if (!checkValues(valuesP)) {
			return false;
		}
		this.values = valuesP;
		this.dim = valuesP.length;
		return true;
	}

	/**
	 * This method set a value to component pos
	 * 
	 * @param value
	 * @param pos
	 * @return True if the change is produced. False in other case
	 */
	public boolean setValue(double value, int pos) {
		double[] v = new double[this.dim];
		for (int i = 0; i < this.dim; i++) {
			if (i == pos) {
				v[i] = value;
			} else {
				v[i] = 0;
			}
		}
		if (!checkValues(v)) {
			return false; 
		}

		this.values[pos] = value;
		return true;
	}

    /**
     * Checks that the values are in the allowed range
     * @param valuesP joint values
     * @return true if the values are in the allowed range. False in other case 
     */
	public boolean checkValues(double[] valuesP) {
            for (int i=0; i < valuesP.length; i++) {
            	//Base
		if ((i == 0) && (((-125 > valuesP[i]) || (valuesP[i] > 145)))) {
			return false;
		}//S
		if ((i == 1) && (((-13 > valuesP[i]) || (valuesP[i] > 133)))) {
			return false;
		}//E
		if ((i == 2) && (((-108 > valuesP[i]) || (valuesP[i] > 102)))) {
			return false;
		}//W
		if ((i == 3) && (((-169 > valuesP[i]) || (valuesP[i] > 28)))) {
			return false;
		}//G
		if ((i == 4) && (((-180 > valuesP[i]) || (valuesP[i] > 180)))) {
			return false;
		}
            }
            return  true;
        }

        /**
	 * -----------------------------------------------------------------
	 * Get-functions.
	 * -----------------------------------------------------------------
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
	 * @return the vlaue of the component pos
	 */
	public double getValue(int pos) {
		return this.values[pos];
	}

	public double[] getValues() {
		return this.values;
	}

}
