/*
 * Morphology with a structuring element held as an mx by my int matrix: the default constructor
 * builds a 3x3 of ones, and the file constructor reads the sizes and cells. dilate and erode take
 * the max or min of the source pixels under cells equal to 1. Every pixel whose window would leave
 * the image is set to 0, and the result is a new image of the same size and type.
 */
package selnoRix;

import java.io.FileReader;
import java.io.StreamTokenizer;

import vision.ImageObject;

public class MatMorph {

    int[][] mat;
    int mx, my;
    
    /**
     * False after any read exception, or when the file ends before all cells are read.
     */
    boolean correct;
    
    public MatMorph() {
  	
  	mx = 3;
  	my = 3;
  	mat = new int[mx][my];
  	for (int j=0; j<mx; j++) {
  	    for (int i=0; i<my; i++)
  		mat[i][j]=1;
  	}
  	
  	correct = true;
    }
    
    public MatMorph(String nombreFichero) {
  	FileReader lector;
  	StreamTokenizer st;
  	
  	correct = true;
  	try {
  	    lector = new FileReader(nombreFichero);
  	    st = new StreamTokenizer(lector);
  	    
  	    // File format: mx, then my, then my rows of mx numbers, with x varying fastest.
  	    st.nextToken();
  	    mx = (int)st.nval;
  	    st.nextToken();
  	    my = (int)st.nval;
  	    mat = new int[mx][my];
  	    for (int j=0; j<my; j++) {
  		for (int i=0; i<mx; i++) {
  		    st.nextToken();
  		    if(st.ttype==StreamTokenizer.TT_EOF) correct=false;
  		    mat[i][j] = (int)st.nval;
  		}
  	    }
  	    lector.close();
  	} catch (Exception e) {
  	    correct = false;
  	}
    }

    public boolean isCorrect() {
	return correct;
    }

    public ImageObject dilate(ImageObject img) {
  	int ancho = img.getWidth();
  	int alto = img.getHeight();
  	int[] pixels = img.getAllPixel();
  	int[] pixels_res = new int[pixels.length];
  	System.arraycopy(pixels,0,pixels_res,0,pixels.length);
  	
  	// The window starts c_x left of and c_y above the pixel; for a 3x3 element that offset is 1,
  	// so the outermost ring of pixels becomes 0.
  	int c_x = (mx-1)/2;
  	int c_y = (my-1)/2;
  	int ini_x = c_x;
  	int ini_y = c_y;
  	int fin_x = ancho - c_x;
  	int fin_y = alto - c_y;
  	int pos, pos_m;
  	
  	for (int x = 0; x < ancho; x++) {
  	    for (int y = 0; y < alto; y++) {
  		pos = x+ancho*y;
  		if (x >= ini_x && x < fin_x && y >= ini_y && y < fin_y) {
  		    for (int x1 = 0; x1 < mx; x1++) 
  			for (int y1 = 0; y1 < my; y1++) 
  			    if(this.mat[x1][y1]==1) {
  				pos_m = x1+x-c_x+ancho*(y1+y-c_y);
  				// Starts from the pixel's own value, so the result is the max of that value and
  				// the covered pixels.
  				pixels_res[pos] = max(pixels_res[pos],pixels[pos_m]);
  			    }
  		}
  		else pixels_res[pos]=0;
  	    }
  	}
  	
  	return new ImageObject(ancho,alto,img.getType(),pixels_res);
    }

    public ImageObject erode(ImageObject img) {
  	int ancho = img.getWidth();
  	int alto = img.getHeight();
  	int[] pixels = img.getAllPixel();
  	int[] pixels_res = new int[pixels.length];
  	System.arraycopy(pixels,0,pixels_res,0,pixels.length);
  	
  	int c_x = (mx-1)/2;
  	int c_y = (my-1)/2;
  	int ini_x = c_x;
  	int ini_y = c_y;
  	int fin_x = ancho - c_x;
  	int fin_y = alto - c_y;
  	int pos, pos_m;
  	
  	for (int x = 0; x < ancho; x++) {
  	    for (int y = 0; y < alto; y++) {
  		pos = x+ancho*y;
  		if (x >= ini_x && x < fin_x && y >= ini_y && y < fin_y) {
  		    for (int x1 = 0; x1 < mx; x1++) 
  			for (int y1 = 0; y1 < my; y1++) 
  			    if(this.mat[x1][y1]==1) {
  				pos_m = x1+x-c_x+ancho*(y1+y-c_y);
  				// The min likewise starts from the pixel's own value.
  				pixels_res[pos] = min(pixels_res[pos],pixels[pos_m]);
  			    }
  		}
  		else pixels_res[pos]=0;
  	    }
  	}
  	
  	return new ImageObject(ancho,alto,img.getType(),pixels_res);
    }
    
    public static int max(int n1,int n2) {
  	if (n1<n2) return n2;
  	else       return n1;
    }
    
    /**
     * Boolean max is logical OR, and boolean min is logical AND.
     */
    public static boolean max(boolean b1, boolean b2) {
  	if (b1==false && b2==false) return false;
  	else return true;
    }

    public static int min(int n1,int n2) {
  	if (n1>n2) return n2;
  	else       return n1;
    }

    public static float min(float n1,float n2) {
  	if (n1>n2) return n2;
  	else       return n1;
    }

    public static boolean min(boolean b1, boolean b2) {
  	if (b1==true && b2==true) return true;
  	else return false;
    }
  	

}
