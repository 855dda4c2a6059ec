/*
 * Holds one joint solution as an array of values and prints it as q1, q2 and so on, with dim
 * tracking how many entries count.
 */
package robot;

public class Solution {

    private double[] sol;
    private int dim;

    public Solution() {
        this.sol = new double[5];
        this.dim = 5;
    }

    public Solution(int n) {
        this.sol = new double[n];
        this.dim = n;
    }

    /**
     * Keeps the caller's array itself and resets dim to its length.
     */
    protected void setSolution(double[] qd) {
        this.sol = qd;
        this.dim = qd.length;
    }

    /**
     * Writes into the existing array without changing dim, so it needs qdn.length + 1 entries or
     * fewer.
     */
    protected void setSolution(double qd1, double... qdn) {
        this.sol[0] = qd1;
        for (int i = 1; i < qdn.length + 1; i++) {
            this.sol[i] = qdn[i - 1];
        }

    }

    public double[] getSolution() {
        return sol;
    }

    public double getElemSolution(int n) {
        return sol[n];
    }

    public void printSolution() {
        String cadena = "";
        for (int i = 0; i < dim; i++) {
            cadena += " q" + (i + 1) + "=" + sol[i];
        }
        System.out.println(cadena);
    }
}
