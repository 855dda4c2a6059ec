package selnoRix;

/**
 * Circular mask of (2r+1) x (2r+1) cells: a cell is true when it lies within
 * the distance r of the centre.
 */
public class Mask {

	public boolean[][] mascara;
	public int maxArea; // number of true cells

	public Mask(int radius) {
		int size = 2 * radius + 1;
		mascara = new boolean[size][size];
		maxArea = 0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				int di = i - radius;
				int dj = j - radius;
				if (di * di + dj * dj <= radius * radius) {
					mascara[i][j] = true;
					maxArea++;
				}
			}
		}
	}
}
