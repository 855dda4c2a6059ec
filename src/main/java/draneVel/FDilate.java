/*
 * Dilates an image with a morphological element, either the default 3x3 one or one read from a
 * file.
 */
package draneVel;

import selnoRix.MatMorph;
import vision.ImageFunction;
import vision.ImageObject;

public class FDilate extends ImageFunction {

	private MatMorph element; // The structurant element

	public FDilate() {
		name = "FDilate";
		description = "Dilates the image with the 3x3 element";
		element = new MatMorph();
	}

	public FDilate(String file) {
		name = "FDilate";
		description = "Dilates the image with the element read from a file";
		element = new MatMorph(file);
	}

	@Override
	public ImageObject processImg(ImageObject img) {
		// A file that could not be read as an element sets the error and returns the input
		// unchanged. The test shows this for a file with fewer rows than its header gives.
		if (!element.isCorrect()) {
			error = "FDilate: the file of the structurant element is not correct";
			return img;
		}
		return element.dilate(img);
	}
}
