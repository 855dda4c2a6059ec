/*
 * Median-filters each band of an image of type 1, 2 or 3. processImg slides a (2*radius+1)-square
 * window, clipped at the image borders, over every pixel and copies the covered values into a
 * scratch vector. One of the two median overloads picks the middle value, which goes into a new
 * image with the same bands, size and type. Type 2 bands are read and written as floats; the
 * others are read and written as ints.
 */
package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

public class FSmoothMedian extends ImageFunction
{
	/**
	 * Half-width of the window; the no-argument constructor sets 2, which gives a 5x5 window.
	 */
	private int radius;

	public FSmoothMedian ()
  {
  	name = "FSmoothMedian";
    description = "Smoothing (median)";
    radius = 2;
  }

  public FSmoothMedian(int radius)
  {
    name = "FSmoothMedian";
    description = "Smoothing (median)";
  	this.radius = radius;
  }
  
  // In-place selection of the middle element of vector[0..longitud]
  public int median(int[] vector, int longitud)
  {
  	// Works by partitioning: each pass splits vector[izq..der] around the value at k, then keeps
  	// only the side that holds k, until the range collapses. vector[k] then holds the k-th
  	// smallest value, and the vector is left reordered. longitud is the last index, not the count;
  	// for example, longitud 8 (nine values) gives k 4, the fifth smallest.
  	int k = longitud/2;
  	int izq = 0;
  	int der = longitud;
  	int x = 0;

  	while(izq < der)
  	{
  		x = vector[k];
  		int i = izq;
  		int j = der;
		  do
		  {
		    while(vector[i] < x) i++;
		    while(x < vector[j]) j--;
		    if (i <= j)
		    {
		      int aux = vector[i];
		      vector[i] = vector[j];
		      vector[j] = aux;
		      i++;j--;
		    }
		  } while(i<=j);
		  if(j < k) izq = i;
		  if(k < i) der = j;
		}
		return vector[k];
	}
	
  /**
   * Same selection as the int overload, applied to float bands.
   */
  public float median(float[] vector, int longitud)
  {
  	int k = longitud/2;
  	int izq = 0;
  	int der = longitud;
  	float x = 0;

  	while(izq < der)
  	{
  		x = vector[k];
  		int i = izq;
  		int j = der;
		  do
		  {
		    while(vector[i] < x) i++;
		    while(x < vector[j]) j--;
		    if (i <= j)
		    {
		      float aux = vector[i];
		      vector[i] = vector[j];
		      vector[j] = aux;
		      i++;j--;
		    }
		  } while(i<=j);
		  if(j < k) izq = i;
		  if(k < i) der = j;
		}
		return vector[k];
	}

	public ImageObject processImg(ImageObject img)
	{
	  int t = img.getType();
	  int w = img.getWidth();
	  int h = img.getHeight();
	  int b = img.getNumBands();

		// Any other type sets error and returns the input image unchanged, without building a new
		// one.
		if(t != 2 && t != 1 && t != 3)
		{
    	error = "SmoothMedian can not be applied to this image format";
    	return img;
		}

    ImageObject res = new ImageObject(b, w, h, t);

  	int[] bmp=null, bin=null, vector=null;
  	float[] bmpf=null, binf=null, vectorf=null;

    for (int nb=0; nb < b; nb++)
    {
      if (t != 2)
      {
        bmp = img.getAllPixel(nb);
        bin = new int[w*h];
        vector = new int[(radius+radius+1)*(radius+radius+1)];
      }
      else
      {
        bmpf = img.getAllPixelFlo(nb);
        binf = new float[w*h];
        vectorf = new float[(radius+radius+1)*(radius+radius+1)];
      }
    		  
		  for(int i = 0; i < h; i++)
		  {
		    for(int j = 0; j < w; j++)
		    {
  		    int inicioX = j-radius;
  		    int finX = j+radius;
  		    int inicioY = i-radius;
  		    int finY = i+radius;  		    
  		    // Clipping shrinks the window at the edges: with radius 2, pixel (0,0) covers x and y
  		    // 0..2, which is nine values instead of 25.
  		    if(inicioX < 0) inicioX = 0;
  		    if(finX >= w) finX = w-1;
				  if(inicioY < 0) inicioY = 0;
				  if(finY >= h) finY = h-1;
			  
  		    int cont=0;
  		    if (t != 2)
  		    {
				    for (int y=inicioY; y <= finY; y++)
						{
						  for (int x=inicioX; x <= finX; x++)
						  {
						  	vector[cont] = bmp[x+y*w];
						  	cont++;
						  }
						}
	
				    // cont-1 is the last filled index, which is what median expects; the scratch
				    // vector is refilled for the next pixel, so its reordering does no harm.
				    bin[j+i*w] = median(vector, cont-1);
	  		    }
	  		    else
	  		    {
				    for (int y=inicioY; y <= finY; y++)
						{
						  for (int x=inicioX; x <= finX; x++)
						  {
						  	vectorf[cont] = bmpf[x+y*w];
						  	cont++;
						  }
						}
	
				    binf[j+i*w] = median(vectorf, cont-1);
	   		    }
				}
			}
      if (t != 2)
      	res.setAllPixel(nb, bin);
      else                             
      	res.setAllPixel(nb, binf);
    }
	  return res;
	}
}
