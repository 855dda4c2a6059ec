/*
 * Converts a three-band colour image to a one-band integer grey image, pixel by pixel, as the mean
 * of R, G and B. Any other input type sets the error and returns the input unchanged.
 */
package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

public class FColorToGray extends ImageFunction {

	public FColorToGray() {
		name = "FColorToGray";
		description = "Converts a colour image into a grey image";
	}

	@Override
	public ImageObject processImg(ImageObject img) {
		// Type 3 is the colour image type
		if (img.getType() != 3) {
			error = "FColorToGray only applied to COLOR images";
			return img;
		}
		int[] r = img.getAllPixelRed();
		int[] g = img.getAllPixelGreen();
		int[] b = img.getAllPixelBlue();
		int[] gris = new int[r.length];
		for (int i = 0; i < gris.length; i++) {
			// Integer division truncates the mean. For example, pure red (255, 0, 0) gives 85.
			gris[i] = (r[i] + g[i] + b[i]) / 3;
		}
		// Type 1 is the integer image type
		return new ImageObject(img.getWidth(), img.getHeight(), 1, gris);
	}
}
