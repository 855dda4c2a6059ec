/*
 * Holds one histogram entry, an intensity and its occurrence count; both stay -1 until set.
 */
package draneVel;

class RealDataHistogram
{
  private float intensidad;
  private int nOcurrencias;

  public RealDataHistogram ()
  {
    nOcurrencias = -1;
    intensidad = -1;
  }

  public float getIValue() {return intensidad; }
  
  public int getOValue(){return nOcurrencias; }

  public void setIValue(float valor){intensidad=valor; }

  public void setOValue(int nOcu){ nOcurrencias=nOcu;}
}
