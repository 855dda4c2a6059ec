package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

import selnoRix.Colours;

public class FRecognizeObjects extends ImageFunction {

	// The parameter of Gaussian Smooth
	private float sigma;
	private String axis;
	private String methodBorder;
	// For segmentationRGB
	private int umbralColor;
	// For SegmentationHSV
	private boolean useHSV;
	private boolean useFixedUmbral;
	private float fixedUmbral;
	private int color;

	public FRecognizeObjects() {
		name = "FRecognizeObjects";
		description = "Recognize the objects in the image";
		sigma = 0.5f;
		axis = "Both";
		methodBorder = "WRAP";
		umbralColor = 35;
		useHSV = true;
		useFixedUmbral = false;
		fixedUmbral = 0.2f;
		color = Colours.Cyan;
	}

	public FRecognizeObjects(int color) {
		name = "FRecognizeObjects";
		description = "Recognize the objects in the image";
		sigma = 0.5f;
		axis = "Both";
		methodBorder = "WRAP";
		umbralColor = 35;
		useHSV = true;
		useFixedUmbral = false;
		fixedUmbral = 0.2f;
		this.color = color;
	}

	public FRecognizeObjects(float sigma, String methodAxis, String methodBorder, int umbralColor, boolean useHSV,
			boolean useFixedUmbral, float fixedUmbral, int color) {
		name = "FRecognizeObjects";
		description = "Recognize the objects in the image";
		this.sigma = sigma;
		this.axis = methodAxis; // Axis to apply the convolution
		this.methodBorder = methodBorder; // How the borders are treated in the convolution
		this.umbralColor = umbralColor;
		this.useHSV = useHSV;
		this.useFixedUmbral = useFixedUmbral;
		this.fixedUmbral = fixedUmbral;
		this.color = color;

	}

	@Override
	public ImageObject processImg(ImageObject img) {

		// The first step is to smooth the image getted
		FSmoothGaussian SmoothGaussian = new FSmoothGaussian(sigma, axis, methodBorder);
		ImageObject imagen_suavizada = SmoothGaussian.processImg(img);
		// the second step is segment the Smooth Image
		ImageObject imagen_segmentada_por_colores;
		if (useHSV) {
			// Transform the image to HSV color format
			FRGBToHSV RGBToHSV = new FRGBToHSV();
			ImageObject imagen_colores_hsv = RGBToHSV.processImg(imagen_suavizada);

			// Segment using the configured saturation threshold
			FSegmentHSV SegmentHSV = new FSegmentHSV(useFixedUmbral, fixedUmbral);
			imagen_segmentada_por_colores = SegmentHSV.processImg(imagen_colores_hsv);
		} else {
			FSegmentRGB SegmentRGB = new FSegmentRGB(umbralColor);
			imagen_segmentada_por_colores = SegmentRGB.processImg(imagen_suavizada);
		}
		FExtractColor ExtractColor = new FExtractColor(color);
		return ExtractColor.processImg(imagen_segmentada_por_colores);
	}

	public void setImageObject(ImageObject img) {
	}

}
