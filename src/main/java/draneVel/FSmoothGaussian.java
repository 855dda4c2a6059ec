/*
 * Smooths every band of an image with a separable Gaussian. A normalised 1-D kernel is built from
 * sigma, and then a horizontal pass and a vertical pass are run, as the axis allows. Outside
 * pixels come from the opposite side (WRAP) or repeat the edge pixel. The result has the input's
 * type and number of bands. Real bands stay float, and other bands are rounded back to int after
 * both passes.
 */
package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

public class FSmoothGaussian extends ImageFunction {

	private float sigma;
	private String axis; // "X", "Y" or "Both"
	private String methodBorder; // "WRAP" or the edge pixel repeated

	public FSmoothGaussian(float sigma, String axis, String methodBorder) {
		name = "FSmoothGaussian";
		description = "Smoothing (Gaussian)";
		this.sigma = sigma;
		this.axis = axis;
		this.methodBorder = methodBorder;
	}

	@Override
	public ImageObject processImg(ImageObject img) {
		int t = img.getType();
		int w = img.getWidth();
		int h = img.getHeight();
		int b = img.getNumBands();

		// The normalised kernel, of radius about 3 sigma
		int radius = Math.max(1, (int) Math.ceil(3 * sigma));
		float[] kernel = new float[2 * radius + 1];
		float sum = 0;
		for (int k = -radius; k <= radius; k++) {
			kernel[k + radius] = (float) Math.exp(-(k * k) / (2.0 * sigma * sigma));
			sum += kernel[k + radius];
		}
		// The weights are divided by their sum so they add up to 1, so a flat region keeps its
		// value.
		for (int k = 0; k < kernel.length; k++) {
			kernel[k] /= sum;
		}

		ImageObject res = new ImageObject(b, w, h, t);
		for (int nb = 0; nb < b; nb++) {
			float[] banda = new float[w * h];
			if (t == 2) {
				System.arraycopy(img.getAllPixelFlo(nb), 0, banda, 0, banda.length);
			} else {
				int[] pixels = img.getAllPixel(nb);
				for (int i = 0; i < banda.length; i++) {
					banda[i] = pixels[i];
				}
			}
			// Any axis other than "X" or "Y", such as "Both", runs both passes, horizontal first.
			if (!axis.equals("Y")) {
				banda = convolve(banda, kernel, w, h, 1, 0);
			}
			if (!axis.equals("X")) {
				banda = convolve(banda, kernel, w, h, 0, 1);
			}
			if (t == 2) {
				res.setAllPixel(nb, banda);
			} else {
				int[] pixels = new int[banda.length];
				for (int i = 0; i < banda.length; i++) {
					// Rounding happens only once, after both passes, so the second pass works on
					// unrounded values.
					pixels[i] = Math.round(banda[i]);
				}
				res.setAllPixel(nb, pixels);
			}
		}
		return res;
	}

	// One pass of the kernel along the direction (dx, dy)
	private float[] convolve(float[] banda, float[] kernel, int w, int h, int dx, int dy) {
		int radius = kernel.length / 2;
		float[] res = new float[banda.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float acc = 0;
				for (int k = -radius; k <= radius; k++) {
					int xk = border(x + k * dx, w);
					int yk = border(y + k * dy, h);
					acc += kernel[k + radius] * banda[xk + yk * w];
				}
				res[x + y * w] = acc;
			}
		}
		return res;
	}

	// The index inside [0, n): from the opposite side (WRAP) or the edge one
	private int border(int i, int n) {
		if (methodBorder.equals("WRAP")) {
			// This is a positive modulo. For example, i = -1 with n = 5 gives ((-1 % 5) + 5) % 5 =
			// 4. Clamping would give 0 instead.
			return ((i % n) + n) % n;
		}
		return Math.min(Math.max(i, 0), n - 1);
	}
}
