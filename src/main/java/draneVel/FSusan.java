/*
 * Detects corners or edges with a USAN area test. processImg turns type 3 images grey with
 * FColorToGray and scores each pixel at least radius from the border with calcularAreaUSAN, using
 * a Mask of that radius. Areas below thres_g become a response of thres_g - area, and
 * eliminarNoMaximos keeps the pixels within max of the global peak. Edge mode returns the response
 * image. Corner mode thins the kept pixels so that none lie closer than Manhattan distance 5,
 * records them in points and module, and returns the binary image.
 */
package draneVel;

import java.awt.Point;
import java.util.ArrayList;

import vision.ImageFunction;
import vision.ImageObject;

import selnoRix.Mask;


public class FSusan extends ImageFunction
{
  /**
   * Exponent of the similarity weight exp(-(diff/thres)^6).
   */
  protected final static double iDEF_EXP = 6.0;
	private int thres_t;
	/**
	 * The value -1 asks processImg to derive this threshold from the mask's maxArea.
	 */
	private int thres_g;
	private int distance;
	private int max;
  private int radius;
  private boolean corners;
	private ArrayList<Point> points;
  private ArrayList<Integer> module;
  

public FSusan()
{
 	name = "Susan";
  description = "Applies Susan method to detect corners or edges";
	thres_t = 25;
	thres_g = -1;
	distance = 1;
	max = 10;
	radius = 5;
	corners = true;
	points = new ArrayList<Point>();
  module = new ArrayList<Integer>();
}


public FSusan(int thres_t, int thres_g, int distance, int max, int radius, boolean corners)
{
  name = "Susan";
  description = "Applies Susan method to detect corners or edges";
	this.thres_t = thres_t;
	this.thres_g = thres_g;
	this.distance = distance;
	this.max = max;
	this.radius = radius;
	this.corners = corners;
	points = new ArrayList<Point>();
  module = new ArrayList<Integer>();
}


/**
 * Example: with max 10 and a peak value of 40, pixels valued 30 or more become 1 and all others
 * become 0.
 */
protected ImageObject eliminarNoMaximos(ImageObject img, int max)
{
  int maximo = -1;
  int w = img.getWidth();
  int h = img.getHeight();

  ImageObject result = new ImageObject(w,h,0);

  for(int i=0; i<w; i++)
  {
    for(int j=0; j<h; j++)
    {
			if(img.getPixel(i,j) > maximo)
				maximo = img.getPixel(i,j);
    }
  }
 
  for(int i=0; i<w; i++)
  {
    for(int j=0; j<h; j++)
    {
			if(img.getPixel(i,j) >= maximo-max)
				result.setPixel(i,j,1);
      else
				result.setPixel(i,j,0);
    }
  }

  return result;
}


/**
 * fila is the centre's y and columna its x, as passed to getPixel(x, y). Returns the weighted
 * area, or in corner mode its negation when the centroid test fails.
 */
protected int calcularAreaUSAN(ImageObject img, Mask m, int fila, int columna, boolean corners, 
															int geom, int thres, int distfp)
{
  double result = 0;
  int colMascara=0;
	int centroideX = 0, centroideY = 0;
	int total = 0;

  int w = img.getWidth();
  int h = img.getHeight();

  for(int i=columna-geom; i<=columna+geom; i++)
  {
    int filMascara=0;
    for(int j=fila-geom; j<=fila+geom; j++)
    {
      // Skips pixels off the image, the centre itself and mask cells that are false; the mask is
      // indexed by row then column, following j then i.
      if(i>=0 && j>=0 && i<w && j<h && !(i==columna && j==fila) && m.mascara[filMascara][colMascara])
				if(Math.abs(img.getPixel(i,j)-img.getPixel(columna,fila)) <= thres)
        {
	        // A neighbour equal to the centre adds 1, and one exactly thres away adds exp(-1),
	        // about 0.37; only these neighbours within thres count toward the centroid.
	        result +=Math.exp(-Math.pow(((double)(img.getPixel(i,j)-img.getPixel(columna,fila)))/thres, iDEF_EXP));
	        centroideX += i; centroideY += j; total++;
	      }
			filMascara++;
    }
    colMascara++;
  }

  if(total>0)
  {
    // Integer division truncates the centroid coordinates.
    centroideX /= total;
    centroideY /= total;
  }
  else
  {
    centroideX = columna;
    centroideY = fila;
  }

  if(corners == false)
    return (int)result;
  
  double dist = Math.sqrt(Math.pow(centroideX-columna,2) + Math.pow(centroideY-fila,2));

  // A centroid farther than the window radius rejects the pixel, and so does one no farther than
  // distfp. In between, every pixel on the line to the centroid must stay within thres of the
  // centre.
  if(dist>geom)
    return (int)-result;
  else if(dist>distfp)
  {
      if(centroideX != columna)
      {
          double pendiente = ((double)(centroideY - fila))/(centroideX-columna);
          int x = columna, y = fila;
      
          while(x != centroideX)
          {
              x += centroideX>columna ? 1 : -1;
              // Example: centre (10,10) and centroid (13,11) give slope 1/3, so the steps visit
              // (11,10), (12,11) and (13,11).
              y = fila + (int) Math.round(pendiente * (x - columna));
              
              if(Math.abs(img.getPixel(x,y)-img.getPixel(columna,fila)) > thres)
                  return (int)-result;
          }
      }
      else
      {
          int y = fila;
          while(y != centroideY)
          {
              y += centroideY>fila ? 1 : -1;
              if(Math.abs(img.getPixel(columna,y)-img.getPixel(columna,fila)) > thres)
                  return (int)-result;
          }
          
      }

      return (int)result;
  }
  else
		return (int)-result;
}


public ImageObject processImg(ImageObject img)
{
	int t = img.getType();
	
  if(t != 1 && t != 3 && t != 2)
  {
    error = "Susan can not be applied to this image format";
    return img;
  }
    
	int w = img.getWidth();
	int h = img.getHeight();
  int w2 = w/2;
  int h2 = h/2;

	boolean corners = this.corners;
	int radio = radius;
	int thres_g = this.thres_g;
	int thres_t = this.thres_t;
	int distfp = distance;
	int max = this.max;
  Mask m = new Mask(radio);

	// Example: a maxArea of 80 would give 40 in corner mode and 60 in edge mode.
	if(thres_g == -1)
  {
		if(corners)
			thres_g = m.maxArea/2;
		else
			thres_g = 3*m.maxArea/4;
  }

  ImageObject srcbn, result;
	if(t == 3)
  {
    FColorToGray fctg = new FColorToGray();
    srcbn = fctg.processImg(img);
  }
  else
    srcbn = img;

 	result=new ImageObject(w,h,1);

  // Pixels within radio of the border are never written.
  for(int i=radio; i<w-radio; i++)
  {
    for(int j=radio; j<h-radio; j++)
    {
			int area = calcularAreaUSAN(srcbn, m, j, i, corners, radio, thres_t, distfp);
			// Only non-negative areas below thres_g respond, and a smaller area gives a stronger
			// response.
			if(area>=0 && area<thres_g)
				result.setPixel(i, j, thres_g-area);
      else
				result.setPixel(i, j, 0);
    }
  }

  ImageObject resultBN = eliminarNoMaximos(result, max);

  // Edge mode returns the response image, not the thresholded one.
  if(corners == false)
    return result;

  // Cleared first, so Compare only sees corners kept during this scan.
  points.clear();
  module.clear();
  for(int i=radio; i<(w-radio); i++)
  {
    for(int j=radio; j<(h-radio); j++)
    {
			// The scan goes column by column, so within each neighbourhood the first qualifying
			// pixel in that order is kept.
			if(resultBN.getPixel(i,j)==1 && Compare(i,j)==true)
			{
				System.out.println("px=" + i + " py=" + j);
				points.add(new Point(i,j));
		    // module records x+y for each kept point.
		    module.add(i+j);
      }
    }
  }
  return resultBN;
}

/**
 * Rejects a candidate within Manhattan distance 4 of any point already kept; for example, (10,10)
 * against (12,12) gives 4, so it is rejected.
 */
private boolean Compare (int x, int y)
{
  Point a;
  for(int i=0; i<points.size(); i++)
	{    
    a = points.get(i);
    if (Math.abs(x-a.x)+Math.abs(y-a.y)<5)
      return false;
	}
  return true;
}


public int getNumberCorners()
{
	return points.size();
}


/**
 * Returns the live list, which the next corner run clears and refills.
 */
public ArrayList getPoints()
{
	return points;
}

}
