/*
 * Tests the draneVel image functions on small synthetic images built by the colour and paint
 * helpers. Each test checks an output's type, band count and chosen pixel values, sometimes
 * chaining functions such as RGB to HSV and then segmentation. The last test checks that every
 * function given a wrong image type sets its error and returns the very same object.
 */
package draneVel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selnoRix.Blob;
import selnoRix.Colours;
import selnoRix.MatMorph;
import selnoRix.ObjectColour;
import vision.ImageObject;

public class ImageFunctionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Colour image of the given size, filled with one RGB colour. */
	private static ImageObject colour(int w, int h, int r, int g, int b) {
		ImageObject img = new ImageObject(3, w, h, 3);
		for (int band = 0; band < 3; band++) {
			int[] p = new int[w * h];
			java.util.Arrays.fill(p, band == 0 ? r : band == 1 ? g : b);
			img.setAllPixel(band, p);
		}
		return img;
	}

	/**
	 * It writes straight into the arrays that getAllPixel returns, which are the image's own
	 * bands, so the image itself changes.
	 */
	private static void paint(ImageObject img, int x0, int y0, int size, int r, int g, int b) {
		int[] rgb = { r, g, b };
		for (int band = 0; band < 3; band++)
			for (int y = y0; y < y0 + size; y++)
				for (int x = x0; x < x0 + size; x++)
					img.getAllPixel(band)[x + y * img.getWidth()] = rgb[band];
	}

	/** Grey 40x30 image with two red 10x10 squares at (5,5) and (25,12). */
	private static ImageObject twoRedSquares() {
		// The squares cover x 5..14, y 5..14 and x 25..34, y 12..21. That is why the tests probe
		// (9, 9) and (29, 16), and why the grey point (20, 2) lies outside both.
		ImageObject img = colour(40, 30, 128, 128, 128);
		paint(img, 5, 5, 10, 255, 0, 0);
		paint(img, 25, 12, 10, 255, 0, 0);
		return img;
	}

	private static int count(int[] p, int value) {
		int n = 0;
		for (int v : p)
			if (v == value)
				n++;
		return n;
	}

	@Test
	public void rgbToHsvGivesRealHsvBands() {
		// Pixel 0 is pure green, which expects H 120, S 1 and V 1. Pixel 1 is grey 128, which
		// expects S 0 and V 128/255.
		ImageObject img = colour(2, 1, 0, 255, 0);
		paint(img, 1, 0, 1, 128, 128, 128);
		ImageObject hsv = new FRGBToHSV().processImg(img);
		assertEquals(2, hsv.getType());
		assertEquals(3, hsv.getNumBands());
		assertEquals(120f, hsv.getAllPixelFlo(0)[0], 1e-3);
		assertEquals(1f, hsv.getAllPixelFlo(1)[0], 1e-3);
		assertEquals(1f, hsv.getAllPixelFlo(2)[0], 1e-3);
		assertEquals(0f, hsv.getAllPixelFlo(1)[1], 1e-3);
		assertEquals(128f / 255f, hsv.getAllPixelFlo(2)[1], 1e-3);
	}

	@Test
	public void segmentationLabelsColoursAndBackground() {
		ImageObject img = colour(3, 1, 255, 0, 0);
		paint(img, 1, 0, 1, 0, 0, 255);
		paint(img, 2, 0, 1, 128, 128, 128);
		// These are one expected label per pixel: red, blue and grey background. The HSV and RGB
		// segmenters must both give them.
		int[] expected = { Colours.Rojo, Colours.Azul, Colours.Fondo };

		ImageObject hsv = new FSegmentHSV().processImg(new FRGBToHSV().processImg(img));
		assertEquals(1, hsv.getType());
		assertArrayEquals(expected, hsv.getAllPixel());
		ImageObject rgb = new FSegmentRGB().processImg(img);
		assertEquals(1, rgb.getType());
		assertArrayEquals(expected, rgb.getAllPixel());
	}

	@Test
	public void medianRemovesASpikeInEveryImageType() {
		// Index 12 is the centre (2, 2) of the 5x5 image. Its 3x3 window holds eight zeros and the
		// 200, so the median is 0.
		int[] spike = new int[25];
		spike[12] = 200;
		ImageObject integer = new ImageObject(5, 5, 1, spike.clone());
		assertEquals(0, count(new FSmoothMedian(1).processImg(integer).getAllPixel(), 200));

		ImageObject real = new ImageObject(1, 5, 5, 2);
		real.getAllPixelFlo(0)[12] = 0.9f;
		assertEquals(0f, new FSmoothMedian(1).processImg(real).getAllPixelFlo(0)[12], 0f);

		ImageObject col = colour(5, 5, 10, 20, 30);
		paint(col, 2, 2, 1, 250, 250, 250);
		ImageObject res = new FSmoothMedian(1).processImg(col);
		assertEquals(3, res.getNumBands());
		assertEquals(10, res.getAllPixelRed()[12]);
		assertEquals(20, res.getAllPixelGreen()[12]);
		assertEquals(30, res.getAllPixelBlue()[12]);

		// The middle value of the window {3, 1, 2}
		assertEquals(2, new FSmoothMedian(1).processImg(new ImageObject(3, 1, 1, new int[] { 3, 1, 2 })).getPixel(1, 0));
		// The same window {3, 1, 2} on a real one-band row also sorts to 1, 2, 3, so the middle
		// value is 2.
		ImageObject row = new ImageObject(1, 3, 1, 2);
		System.arraycopy(new float[] { 3, 1, 2 }, 0, row.getAllPixelFlo(0), 0, 3);
		assertEquals(2f, new FSmoothMedian(1).processImg(row).getAllPixelFlo(0)[1], 0f);
	}

	@Test
	public void susanFindsTheCornersAndEdgesOfASquare() {
		// The square covers 12..27 on both axes, so its corners are (12, 12), (27, 12), (12, 27)
		// and (27, 27). Each point must lie within 3 pixels of one of them.
		ImageObject img = colour(40, 40, 0, 0, 0);
		paint(img, 12, 12, 16, 200, 200, 200);
		FSusan corners = new FSusan();
		ImageObject res = corners.processImg(img);
		assertEquals(0, res.getType());
		// The top right and bottom left corners too, whose x + y is the same
		assertEquals(4, corners.getNumberCorners());
		ArrayList points = corners.getPoints();
		assertEquals(corners.getNumberCorners(), points.size());
		for (Object o : points) {
			java.awt.Point p = (java.awt.Point) o;
			boolean nearCorner = (Math.abs(p.x - 12) <= 3 || Math.abs(p.x - 27) <= 3)
					&& (Math.abs(p.y - 12) <= 3 || Math.abs(p.y - 27) <= 3);
			assertTrue("corner " + p, nearCorner);
		}

		// A rectangle keeps all four corners, the top right one too; the square's are gone
		int[] rect = new int[60 * 50];
		// The rectangle covers x 15..39 and y 12..31 of a 60x50 image, so its top right corner is
		// (39, 12).
		for (int y = 12; y <= 31; y++)
			for (int x = 15; x <= 39; x++)
				rect[x + y * 60] = 200;
		corners.processImg(new ImageObject(60, 50, 1, rect));
		assertEquals(4, corners.getNumberCorners());
		boolean topRight = false;
		for (Object o : corners.getPoints())
			topRight |= ((java.awt.Point) o).distance(39, 12) <= 3;
		assertTrue(topRight);

		ImageObject edges = new FSusan(25, -1, 1, 10, 5, false).processImg(new FColorToGray().processImg(img));
		// On a straight edge the USAN is the half of the 81 cells of the mask on the side of the
		// centre, the centre aside: 45, and the edge 3 * 81 / 4 - 45
		assertEquals(15, edges.getPixel(12, 20));
		// Columns 11 and 12 lie on either side of the square's left edge. Per the comment above,
		// both give 15.
		assertEquals(15, edges.getPixel(11, 20));
		// (20, 20) is inside the flat square and (5, 20) is in the flat background, so neither has
		// an edge response.
		assertEquals(0, edges.getPixel(20, 20));
		assertEquals(0, edges.getPixel(5, 20));
	}

	@Test
	public void recognizeExtractsOneColourAsBits() {
		// Red label pixels become 1 and the grey background becomes 0.
		ImageObject bits = new FRecognizeObjects(Colours.Rojo).processImg(twoRedSquares());
		assertEquals(0, bits.getType());
		assertEquals(1, bits.getPixel(9, 9));
		assertEquals(1, bits.getPixel(29, 16));
		assertEquals(0, bits.getPixel(20, 2));
		ImageObject rgb = new FRecognizeObjects(0.5f, "X", "BORDER", 35, false, false, 0.2f, Colours.Rojo)
				.processImg(twoRedSquares());
		assertEquals(1, rgb.getPixel(9, 9));
		assertEquals(0, rgb.getPixel(20, 2));
	}

	@Test
	public void localizeGivesEachObjectsPosition() {
		// Localization runs on the recognised bit image. The checked centres are within one pixel
		// of each square's centre, (9, 9) and (29, 16).
		ImageObject bits = new FRecognizeObjects(Colours.Rojo).processImg(twoRedSquares());
		FLocalizeObjects localize = new FLocalizeObjects(Colours.Rojo);
		localize.processImg(bits);
		ObjectColour obj = localize.getResults();
		assertEquals(Colours.Rojo, obj.get_color());
		assertEquals(2, obj.get_cantidad());
		int[][] pos = obj.getPosition();
		assertEquals(9, pos[0][0], 1);
		assertEquals(9, pos[0][1], 1);
		assertEquals(29, pos[1][0], 1);
		assertEquals(16, pos[1][1], 1);
		assertEquals(2, obj.getOrientation().length);
	}

	@Test
	public void blobsUnderTheMinimumAreaAreDropped() {
		int[] p = new int[100];
		// In a 10-wide image, index 11 is (1, 1), index 22 is (2, 2) and index 77 is (7, 7).
		p[11] = p[22] = 1; // two diagonal pixels: one 8-connected blob
		p[77] = 1;
		FBlobs all = new FBlobs(false, 0);
		all.processImg(new ImageObject(10, 10, 0, p));
		assertEquals(2, all.blobs.size());
		assertEquals(2, ((Blob) all.blobs.get(0)).lista_x.size());
		// With area 2, the two-pixel blob stays and the lone pixel at 77 is dropped and cleared in
		// the output.
		FBlobs big = new FBlobs(true, 2);
		ImageObject res = big.processImg(new ImageObject(10, 10, 0, p));
		assertEquals(1, big.blobs.size());
		assertEquals(0, res.getAllPixel()[77]);
		assertEquals(1, res.getAllPixel()[22]);
	}

	@Test
	public void morphologyWithDefaultAndFileElements() throws Exception {
		int[] dot = new int[49];
		dot[24] = 1;
		ImageObject img = new ImageObject(7, 7, 0, dot);
		// The default 3x3 element grows the centre dot at index 24, (3, 3), into 9 pixels. Eroding
		// those 9 gives the single dot back.
		ImageObject dilated = new MatMorph().dilate(img);
		assertEquals(9, count(dilated.getAllPixel(), 1));
		assertEquals(1, count(new MatMorph().erode(dilated).getAllPixel(), 1));

		File file = folder.newFile("ee.txt");
		FileWriter out = new FileWriter(file);
		out.write("3 1\n1 1 1\n");
		out.close();
		MatMorph line = new MatMorph(file.getPath());
		assertTrue(line.isCorrect());
		// The element from the file sets only index 24 and its left and right neighbours, 23 and
		// 25.
		int[] row = line.dilate(img).getAllPixel();
		assertEquals(3, count(row, 1));
		assertEquals(1, row[23]);
		assertEquals(1, row[25]);
		assertEquals(9, count(new FDilate().processImg(img).getAllPixel(), 1));
		assertEquals(3, count(new FDilate(file.getPath()).processImg(img).getAllPixel(), 1));
	}

	@Test
	public void wrongInputsSetTheErrorAndReturnTheImage() throws Exception {
		ImageObject bits = new ImageObject(4, 4, 0);
		ImageObject grey = new ImageObject(4, 4, 1);
		File shortFile = folder.newFile("short.txt");
		FileWriter out = new FileWriter(shortFile);
		// The header gives three rows but only one follows, so the element is not correct.
		out.write("3 3\n1 1 1\n");
		out.close();
		assertFalse(new MatMorph(shortFile.getPath()).isCorrect());

		// The bits image has type 0, which none of these functions accepts. The two FDilate
		// instances fail on a short file and on a missing file instead.
		vision.ImageFunction[] functions = { new FRGBToHSV(), new FSegmentHSV(), new FSegmentRGB(),
				new FSmoothMedian(), new FSusan(), new FColorToGray(), new FExtractColor(Colours.Rojo),
				new FDilate(shortFile.getPath()), new FDilate(new File(folder.getRoot(), "none.txt").getPath()) };
		for (vision.ImageFunction f : functions) {
			assertSame(f.getName(), bits, f.processImg(bits));
			assertTrue(f.getName(), f.isError());
		}
		// FBlobs accepts only bit images, so the integer image is returned unchanged with the
		// error set.
		FBlobs blobs = new FBlobs(true, 1);
		assertSame(grey, blobs.processImg(grey));
		assertTrue(blobs.isError());
	}
}
