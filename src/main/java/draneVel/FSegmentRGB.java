/*
 * Labels each pixel of a colour image with the colour from Colours.ColoresAnalizar that is nearest
 * in RGB space, or with Colours.Fondo when its three channels lie close together. processImg reads
 * bands 0–2 as red, green and blue and passes each pixel to i_CodigoColorRGB. That method first
 * asks i_SonComponentesSimilares whether the pixel is near-grey and otherwise measures
 * i_DistanciaEuclideaColor to every palette colour. The result is a new one-band label image;
 * non-colour input is returned unchanged, with the error field set.
 */
package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

import selnoRix.Colours;

public class FSegmentRGB extends ImageFunction{
	/**
	 * The largest channel spread, in 0–255 units, that is still treated as grey background; the
	 * default is 35.
	 */
	private int umbral;
	
	public FSegmentRGB(){
		name="FSegmnentRGB"; 
		description="Segementation in RGB";
		umbral=35;
	}
	public FSegmentRGB(int umbral){
		name="FSegmnentRGB"; 
		description="Segementation in RGB";
		this.umbral=umbral;
	}
	
	private double
    i_DistanciaEuclideaColor
        (int r0, int g0, int b0, int r1, int g1, int b1){
	 assert(Colours.EsColorRGBValido(r0,g0,b0));    
	 assert(Colours.EsColorRGBValido(r1,g1,b1));
	 // Straight-line distance in RGB space; for example (200,50,50) to (255,0,0) is
	 // √(3025+2500+2500) ≈ 89.6.
	 double valor1 = java.lang.Math.pow(r0-r1,2.0);
     double valor2 = java.lang.Math.pow(g0-g1,2.0);
     double valor3 = java.lang.Math.pow(b0-b1,2.0);
     return  java.lang.Math.sqrt(valor1+valor2+valor3);	
	}
	private boolean i_SonComponentesSimilares(int r, int g, int b, double umbral){
		  assert(Colours.EsColorRGBValido(r,g,b));
		  int max,min;
	        
	        max = Math.max(r,Math.max(g, b));
	        min = Math.min(r,Math.min(g, b));
	        
	        // A spread below the threshold means near-grey. With 35, (100,120,130) has spread 30
	        // and becomes background, while (200,50,50) has spread 150 and is matched to a palette
	        // colour.
	        if (java.lang.Math.abs(max-min)<umbral)
	            return true;
	        else
	            return false;
	}
	private int i_CodigoColorRGB(int r, int g, int b, double umbral){
		int etiqueta_color;
		if (!i_SonComponentesSimilares(r, g, b, umbral)){ 
            // Cuando se necesita ir mas rapido, esta llamada se estara haciendo para todos
            // los colores de Colours.ColoresAnalizar[],
            // se podria pre-calcular todas las componentes RGB de estos colores para ganar
            // en eficiencia.
            double distancia_min = 0.0;
            etiqueta_color = Integer.MAX_VALUE;
            for (int i_color=0; i_color<Colours.ColoresAnalizar.length; i_color++) {
                int color = Colours.ColoresAnalizar[i_color];
                int Color_R = Colours.ComponenteRColor(color);
                int Color_G = Colours.ComponenteGColor(color);
                int Color_B = Colours.ComponenteBColor(color);

                double distancia = i_DistanciaEuclideaColor(r,g,b,
                        Color_R,Color_G,Color_B ); 
                // The first palette colour seeds the minimum, and only a strictly smaller distance
                // replaces it, so ties keep the earlier entry. An empty palette leaves
                // Integer.MAX_VALUE.
                if (i_color==0 || distancia<distancia_min) {
                    distancia_min = distancia;
                    etiqueta_color = color;
                }
            } // for
        }
        else {
            etiqueta_color = Colours.Fondo;
        }
		return etiqueta_color;
	}
	
	 @Override
	 public ImageObject processImg (ImageObject img){
		    ImageObject imagen_procesada;
	        if (Colours.EsImagenEnColor(img)){
	        	// Get the information of the original image
	            int ancho_imagen = img.getWidth();
	            int alto_imagen  = img.getHeight();
	            int num_pixeles  = ancho_imagen * alto_imagen;
	            int[] pixeles_segmentados = new int[num_pixeles];
	            // Gets the information of the RGB Image
	            int [] pixeles_R = img.getAllPixel(0); // red
	        	 int [] pixeles_G = img.getAllPixel(1); // green
	        	 int [] pixeles_B = img.getAllPixel(2); // blue
	        	 
	            for (int i=0; i<num_pixeles; i++) {
	                pixeles_segmentados[i] = i_CodigoColorRGB(pixeles_R[i], pixeles_G[i], pixeles_B[i], this.umbral);
	            }

	            imagen_procesada = new ImageObject(ancho_imagen, alto_imagen, 1, 
	                                             pixeles_segmentados);
	        }
	        else {
	            error = "RGBToHSB can only be applied to color images";
	            imagen_procesada = img;
	        }
	        return imagen_procesada;	
	 }

	public void setImageObject(ImageObject img){}
}
