package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

public class FExtractColor extends ImageFunction {

	private int color; // The colour label of selnoRix.Colours to extract

	public FExtractColor(int color) {
		name = "FExtractColor";
		description = "Extracts one colour of a segmented image";
		this.color = color;
	}

	@Override
	public ImageObject processImg(ImageObject img) {
		// Type 1 is the integer image type, that of the colour labels
		if (img.getType() != 1) {
			error = "FExtractColor only applied to INTEGER images of colour labels";
			return img;
		}
		int[] etiquetas = img.getAllPixel();
		int[] bits = new int[etiquetas.length];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = etiquetas[i] == color ? 1 : 0;
		}
		// Type 0 is the bit image type
		return new ImageObject(img.getWidth(), img.getHeight(), 0, bits);
	}
}
