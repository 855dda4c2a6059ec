/*
 * Gathers a region's pixel coordinates in two parallel lists, then derives an integer centroid, a
 * validity flag and an orientation from second-order central moments. calculaCentroide must run
 * before calculaOrientacion, whose moments are taken about centro_x and centro_y. It must also run
 * before filtraBlobSegunArea, because it overwrites valido.
 */
package selnoRix;

public class Blob
{

  public IntegerArray lista_x = new IntegerArray();
  public IntegerArray lista_y = new IntegerArray();
  public int centro_x;
  public int centro_y;
  public double angulo;
  public boolean valido;

  public Blob() {}

  public void calculaCentroide()
  {
    int l = lista_x.size();
    
    if(l != 0)
    {
      valido = true;
      int lx[] = lista_x.toArray();
      int ly[] = lista_y.toArray();

      centro_x = 0;
      centro_y = 0;
      for(int i = 0;i<l; i++)
      {
        centro_x += lx[i];
        centro_y += ly[i];
      }

      // Integer mean, truncated: x values 1, 2 and 4 give 7/3 = 2.
      centro_x /= l;
      centro_y /= l;
    }
    else
      valido = false;
  }

  private double i_CalculaMomento(int p, int q)
  {
    int x_i, y_i;
    double momento_ij;
	double momento_pq = 0.0;

    int lx[] = lista_x.toArray();
    int ly[] = lista_y.toArray();

    int num_pixeles = lx.length;

    assert(num_pixeles==ly.length);
    assert(num_pixeles>0);	
    for (int i=0; i<num_pixeles; i++)
    {
      x_i = lx[i];
      y_i = ly[i];

	  // Pixels with either coordinate equal to 0 are left out of the moment sum.
	  if (x_i!=0 && y_i!=0)
	  {
	      momento_ij = Math.pow((x_i-centro_x),p) * Math.pow((y_i-centro_y),q);
	      momento_pq += momento_ij;
      }
    }
	return (momento_pq);
  }
  
  
      public void filtraBlobSegunArea(int minimo_numero_pixeles)
      {
         assert(minimo_numero_pixeles>0);
         assert(lista_x.n_elem == lista_y.n_elem);
         if (lista_x.n_elem < minimo_numero_pixeles)
         {
            valido = false;
         }
      }
      
      public void calculaOrientacion()
      {
        double momento11;
        double momento20;
        double momento02;
		double angulo_radianes;
          
        momento11 = i_CalculaMomento(1,1);
	      momento20 = i_CalculaMomento(2,0);
	      momento02 = i_CalculaMomento(0,2);
            double numerador = 2*momento11;
	    double denominador = momento20-momento02;
	    // Example: mu11 = 0 with mu20 > mu02 gives 0 degrees; mu20 = mu02 with mu11 > 0 gives
	    // atan2 of 90 degrees, so -45 degrees.
	    angulo_radianes = -0.5*Math.atan2(numerador,denominador);
			angulo=angulo_radianes*180.0/Math.PI;
      }
}
