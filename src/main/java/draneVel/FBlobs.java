/*
 * Finds the 8-connected regions of 1-pixels in a bit image and returns a bit image holding only
 * the regions that pass. Each region is grown from its first unvisited 1-pixel by a depth-first
 * fill over an explicit stack, and its pixel coordinates are collected in a Blob. Blobs under the
 * minimum area are dropped when that check is on. Blobs still marked valid are kept in the public
 * list, which is emptied at the start of every call, so it holds only the last image's blobs.
 */
package draneVel;

import java.util.ArrayList;

import selnoRix.Blob;
import vision.ImageFunction;
import vision.ImageObject;

public class FBlobs extends ImageFunction {

	private boolean minimumArea; // If the blobs must have a minimum area
	private int area; // The minimum number of pixels of a blob
	public ArrayList blobs; // The valid blobs (selnoRix.Blob) found

	public FBlobs(boolean minimumArea, int area) {
		name = "FBlobs";
		description = "Finds the blobs of a bit image";
		this.minimumArea = minimumArea;
		this.area = area;
		this.blobs = new ArrayList();
	}

	@Override
	public ImageObject processImg(ImageObject img) {
		// Type 0 is the bit image type
		if (img.getType() != 0) {
			error = "FBlobs only applied to BIT images";
			return img;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		int[] pixels = img.getAllPixel();
		// A pixel is marked when it is pushed, so it joins exactly one blob. Later scan indexes
		// skip it, so each region is found once, from its lowest index.
		boolean[] visitado = new boolean[pixels.length];
		int[] resultado = new int[pixels.length];
		blobs.clear();

		for (int inicio = 0; inicio < pixels.length; inicio++) {
			if (pixels[inicio] != 1 || visitado[inicio]) {
				continue;
			}
			// The 8-connected region of 1-pixels that holds the pixel inicio
			Blob blob = new Blob();
			ArrayList<Integer> pila = new ArrayList<Integer>();
			pila.add(inicio);
			visitado[inicio] = true;
			while (!pila.isEmpty()) {
				int p = pila.remove(pila.size() - 1);
				// The pixel index is turned back into (x, y). For example, with w = 10, p = 22
				// gives x = 2 and y = 2.
				int x = p % w;
				int y = p / w;
				blob.lista_x.add(x);
				blob.lista_y.add(y);
				// The 3x3 neighbourhood is clamped to the image, so border pixels only look at
				// neighbours inside it. The pixel itself is already visited, so it is skipped.
				for (int vy = Math.max(0, y - 1); vy <= Math.min(h - 1, y + 1); vy++) {
					for (int vx = Math.max(0, x - 1); vx <= Math.min(w - 1, x + 1); vx++) {
						int v = vx + vy * w;
						if (pixels[v] == 1 && !visitado[v]) {
							visitado[v] = true;
							pila.add(v);
						}
					}
				}
			}
			blob.calculaCentroide();
			if (minimumArea) {
				blob.filtraBlobSegunArea(area);
			}
			blob.calculaOrientacion();
			// Only valid blobs are copied to the result. The test shows that a single pixel with
			// area 2 is left out.
			if (blob.valido) {
				blobs.add(blob);
				int[] lx = blob.lista_x.toArray();
				int[] ly = blob.lista_y.toArray();
				for (int i = 0; i < blob.lista_x.size(); i++) {
					resultado[lx[i] + ly[i] * w] = 1;
				}
			}
		}
		return new ImageObject(w, h, 0, resultado);
	}
}
