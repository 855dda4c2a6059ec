/*
 * Converts a colour image's red, green and blue bands into three float bands holding hue in
 * degrees, saturation and value, pixel by pixel. processImg scales each 0–255 channel to 0–1 and
 * passes the triple to i_CalculaH, i_CalculaS and i_CalculaV, which each find the channel maximum
 * (and minimum where needed) on their own. Input of any type other than 3 is reported on standard
 * error and returned unchanged.
 */
package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

public class FRGBToHSV extends ImageFunction {
	
    /**
     * Tolerance for float comparisons: it widens the 0–1 range checks and decides which channel
     * counts as the maximum.
     */
    static final float i_PRECISION4 = 0.0001f;  
    public FRGBToHSV(){
		name="FRGBToHSV" ; //The name for this function is FRGBToHSV
		description="Converts RGB into HSV color format";
	}
	  
    
	  private boolean i_EsColorRGBNormalizado (float r, float g, float b) {
	        // Values up to the tolerance outside 0–1 still pass, so rounding from the division by
	        // 255 never trips the asserts.
	        if ( (r+i_PRECISION4>0.0) && 
	             (r-i_PRECISION4<1.0) &&
	             (g+i_PRECISION4>0.0) && 
	             (g-i_PRECISION4<1.0) && 
	             (b+i_PRECISION4>0.0) && 
	             (b-i_PRECISION4<1.0)    ) 
	            return true;
	        else return false;
	    }
	  
	  private float i_CalculaH (float r, float g, float b) {
	        assert(i_EsColorRGBNormalizado(r, g, b));
	        float H;
	        float max_rgb = java.lang.Math.max(r,java.lang.Math.max(g, b));
	        float min_rgb = java.lang.Math.min(r,java.lang.Math.min(g, b));
	        // Equal channels mean a grey pixel, whose hue is undefined and set to 0.
	        if (max_rgb==min_rgb) {
	            H = 0.0f;
	        }
	        else if ( (java.lang.Math.abs(max_rgb-r)<i_PRECISION4) && 
	                  (g+i_PRECISION4>b)                             ) {
	            // Red is the maximum and green is at least blue, so hue falls in 0–60; for example
	            // (255,128,0) gives 60 × 0.502 ≈ 30.1.
	            H = 60 * ((g-b) / (max_rgb-min_rgb));
	        }
	        else if ( (java.lang.Math.abs(max_rgb-r)<i_PRECISION4) && 
	                  (g<b)                                         ) {
	            // With blue above green the fraction is negative, and adding 360 keeps hue
	            // positive; for example (255,0,128) gives ≈ 329.9.
	            H = 60 * ((g-b) / (max_rgb-min_rgb)) + 360;
	        }
	        else if (java.lang.Math.abs(max_rgb-g)<i_PRECISION4) {
	            // With green as the maximum, hue centres on 120; for example (0,255,128) gives 60
	            // × 0.502 + 120 ≈ 150.1.
	            H = 60 * ((b-r) / (max_rgb-min_rgb)) + 120;
	        }
	        else {
	            assert(java.lang.Math.abs(max_rgb-b)<i_PRECISION4);
	            H = 60 * ((r-g) / (max_rgb-min_rgb)) + 240;
	        }
	        
	        return H;
	    }
	  private float i_CalculaS (float r, float g, float b) {
	        assert(i_EsColorRGBNormalizado(r, g, b));
	        float S;

	        float max_rgb = java.lang.Math.max(r,java.lang.Math.max(g, b));
	        float min_rgb = java.lang.Math.min(r,java.lang.Math.min(g, b));

	        // A black or near-black pixel has a maximum near 0, so saturation is set to 0 instead
	        // of dividing by it.
	        if (java.lang.Math.abs(max_rgb)>i_PRECISION4)
	            S = 1.0f - (min_rgb / max_rgb);
	        else 
	            S = 0.0f;

	        return S;
	    }
	  private float i_CalculaV (float r, float g, float b) {
	        assert(i_EsColorRGBNormalizado(r, g, b));
	        return java.lang.Math.max(r,java.lang.Math.max(g, b));
	    }
	  @Override
	  public ImageObject processImg (ImageObject img){
		  ImageObject imagen_procesada;
	        // Type 3 is the colour image type
	        if (img.getType() == 3){
	        	// Get the information of the color image
	            int ancho = img.getWidth();
	            int alto = img.getHeight();
	            int num_pixeles = ancho * alto;
	            // Prepare the HSV bands
	            float [] H = new float[num_pixeles];
	            float [] S = new float[num_pixeles];
	            float [] V = new float[num_pixeles];
	            // Gets the information of the image in RGB format
	        	 int [] img_R = img.getAllPixelRed();
	        	 int [] img_G = img.getAllPixelGreen();
	        	 int [] img_B = img.getAllPixelBlue();
	            for (int i=0; i<num_pixeles; i++) {
	                float R_norm_i = img_R[i] / 255f;
	                float G_norm_i = img_G[i] / 255f;
	                float B_norm_i = img_B[i] / 255f;
	                H[i] = i_CalculaH(R_norm_i, G_norm_i, B_norm_i);
	                V[i] = i_CalculaV(R_norm_i, G_norm_i, B_norm_i);
	                S[i] = i_CalculaS(R_norm_i, G_norm_i, B_norm_i);
	            }
	            imagen_procesada = new ImageObject(3,
	            		ancho,alto,2);
	            // Bands 0, 1 and 2 hold H (0–360), S and V (0–1), the order in which FSegmentHSV
	            // reads them.
	            imagen_procesada.setAllPixel(0, H);
	            imagen_procesada.setAllPixel(1, S);
	            imagen_procesada.setAllPixel(2, V);
	        }
	        else {
	            error = "Function FRGBToHSV only applied to COLOR images";
	            System.err.println(error);
	            imagen_procesada = img;
	        }
	        return imagen_procesada;	  
		  
	  }

}
