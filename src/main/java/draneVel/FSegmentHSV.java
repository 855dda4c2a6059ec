/*
 * Labels each pixel of a three-band real HSV image with the nearest-hue colour from
 * Colours.ColoresAnalizar, or with Colours.Fondo when saturation is too low. processImg reads
 * bands 0, 1 and 2 as H, S and V and calls i_CodigoColorHSV for each pixel, which compares hues
 * through i_distanciaColorHSV. Input that is not type 2 with at least three bands is returned
 * unchanged, with the error field set.
 */
package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

import selnoRix.Colours;

public class FSegmentHSV extends ImageFunction {

	private static final float i_PRECISION4 = 0.0001f; // The error of the number must be less than this value
	/**
	 * When true, pixels with saturation below fixedRange become background before the
	 * value-dependent test runs.
	 */
	private boolean useFixedRange;
	private float fixedRange;

	public FSegmentHSV() {
		name = "FSegmnentHSV";
		description = "Segementation in HSV";
		this.useFixedRange = false;
		this.fixedRange = 0.2f; // default value
	}

	public FSegmentHSV(boolean useFixedRange, float fixedRange) {
		name = "FSegmnentHSV";
		description = "Segementation in HSV";
		this.useFixedRange = useFixedRange;
		this.fixedRange = fixedRange;
	}

	private float i_distanciaColorHSV(int color, float H) {
		assert (H + i_PRECISION4 > 0 && H - i_PRECISION4 < 360);
		int angulo_matiz_color = Colours.AnguloMatizColor(color);
		assert (angulo_matiz_color + i_PRECISION4 > 0 && angulo_matiz_color - i_PRECISION4 < 360);
		// Hue is circular, so a gap over 180 is measured the other way around: H 350 against angle
		// 10 gives 340, then 20.
		float distancia = Math.abs(H - angulo_matiz_color);
		if (distancia > 180)
			distancia = 360 - distancia;
		return distancia;
	}// End i_distanciaColorHSV

	private int i_CodigoColorHSV(float H, float S, float V, boolean con_umbral_saturacion_fijo,
			float umbral_saturacion_fijo) {
		assert (H + i_PRECISION4 > 0.0 && H - i_PRECISION4 < 360.0);
		assert (S + i_PRECISION4 > 0.0 && S - i_PRECISION4 < 1.0);
		assert (V + i_PRECISION4 > 0.0 && V - i_PRECISION4 < 1.0);
		int etiqueta;
		if (con_umbral_saturacion_fijo && S < umbral_saturacion_fijo) {
			etiqueta = Colours.Fondo;
		} else {
			// The saturation needed rises as value falls: V 1 needs S ≥ 0.2, V 0.5 needs S ≥ 0.6,
			// and V 0 needs S of 1.
			if (S < 1.0f - 0.8f * V) {
				etiqueta = Colours.Fondo;
			} else {
				int num_colores_analizar = Colours.ColoresAnalizar.length;
				assert (num_colores_analizar > 0);
				// The first colour seeds the minimum, and only a strictly smaller distance
				// replaces it, so ties keep the earlier entry. An empty palette would leave
				// Integer.MAX_VALUE.
				etiqueta = Integer.MAX_VALUE;
				float distancia_min = 0.0f;
				for (int i = 0; i < num_colores_analizar; i++) {
					int color_i = Colours.ColoresAnalizar[i];
					float distancia_i = i_distanciaColorHSV(color_i, H);
					if (i == 0 || distancia_i < distancia_min) {
						etiqueta = color_i;
						distancia_min = distancia_i;
					}
				} // for
			} // else
		}
		return etiqueta;
	}// End of i_CodigoColorHSV

	public void setImageObject(ImageObject img) {
	}

	@Override
	public ImageObject processImg(ImageObject img) {
		ImageObject imagen_procesada;
		// Type 2 is the real image type
		if (img.getType() != 2 || img.getNumBands() < 3) {
			error = "SegmentHSB can only be applied to a REAL image and its band number must be at least 3";
			imagen_procesada = img;
		} else {
			// Get the information of the image
			int ancho = img.getWidth();
			int alto = img.getHeight();
			int num_pixeles = ancho * alto;
			assert (num_pixeles > 0);
			int[] pixeles_segmentados = new int[num_pixeles];
			float[] H = img.getAllPixelFlo(0);
			float[] S = img.getAllPixelFlo(1);
			float[] V = img.getAllPixelFlo(2);
			for (int i = 0; i < num_pixeles; i++) {
				pixeles_segmentados[i] = i_CodigoColorHSV(H[i], S[i], V[i], this.useFixedRange, this.fixedRange);
			}
			// A single band of integer colour labels, with the same width and height as the input.
			imagen_procesada = new ImageObject(ancho, alto, 1, pixeles_segmentados);
		}

		return imagen_procesada;
	}

}
