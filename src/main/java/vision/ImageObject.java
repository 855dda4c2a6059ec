package vision;

/**
 * Image of width x height pixels in one or more bands. The type tells what
 * the pixels hold: 0 bit (0 or 1), 1 integer (grey levels or colour labels),
 * 2 real (float bands, such as H, S and V), 3 colour (int bands 0, 1 and 2
 * for R, G and B, from 0 to 255). The pixel (x, y) of a band is at index
 * x + y*width.
 */
public class ImageObject {

	private int width;
	private int height;
	private int type;
	private int[][] pixels; // bands of the bit, integer and colour images
	private float[][] pixelsFlo; // bands of the real images

	/**
	 * One band image with the given pixels.
	 */
	public ImageObject(int width, int height, int type, int[] pixels) {
		this(1, width, height, type);
		setAllPixel(0, pixels);
	}

	/**
	 * Image of numBands empty bands.
	 */
	public ImageObject(int numBands, int width, int height, int type) {
		this.width = width;
		this.height = height;
		this.type = type;
		if (type == 2) {
			pixelsFlo = new float[numBands][width * height];
		} else {
			pixels = new int[numBands][width * height];
		}
	}

	/**
	 * One band empty image.
	 */
	public ImageObject(int width, int height, int type) {
		this(1, width, height, type);
	}

	public int getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getNumBands() {
		return type == 2 ? pixelsFlo.length : pixels.length;
	}

	public int[] getAllPixel() {
		return getAllPixel(0);
	}

	public int[] getAllPixel(int band) {
		return pixels[band];
	}

	public int[] getAllPixelRed() {
		return pixels[0];
	}

	public int[] getAllPixelGreen() {
		return pixels[1];
	}

	public int[] getAllPixelBlue() {
		return pixels[2];
	}

	public float[] getAllPixelFlo(int band) {
		return pixelsFlo[band];
	}

	public void setAllPixel(int band, int[] values) {
		pixels[band] = values;
	}

	public void setAllPixel(int band, float[] values) {
		pixelsFlo[band] = values;
	}

	/**
	 * @return the pixel (x, y) of band 0; that of a real image as an int
	 */
	public int getPixel(int x, int y) {
		return type == 2 ? (int) pixelsFlo[0][x + y * width] : pixels[0][x + y * width];
	}

	public void setPixel(int x, int y, int value) {
		if (type == 2) {
			pixelsFlo[0][x + y * width] = value;
		} else {
			pixels[0][x + y * width] = value;
		}
	}
}
