/*
 * Snapshot of one colour's blobs: the constructor copies each Blob's centroid into posicion and
 * its angle, narrowed to float, into orientacion, in list order. With an empty list, both arrays
 * stay null and get_cantidad returns 0.
 */
package selnoRix;

import java.util.ArrayList;

public class ObjectColour
{ 
    private int m_color; 
    private int m_cantidad;
    private int[][] posicion;
    private float[] orientacion;
    
    
    public ObjectColour(int color,ArrayList listaBlobs)
    {
	this.m_color=color;
	this.m_cantidad=listaBlobs.size();
        
        if(m_cantidad!=0)
        {
            
            posicion=new int[m_cantidad][2];
            orientacion=new float[m_cantidad];
            
            for(int i=0;i<listaBlobs.size();i++)
            {
                posicion[i][0]=((Blob)listaBlobs.get(i)).centro_x;
                posicion[i][1]=((Blob)listaBlobs.get(i)).centro_y;
                orientacion[i]=(float)((Blob)listaBlobs.get(i)).angulo;
            }
        }
	
    }
    public int get_cantidad()
    {
        return (m_cantidad); 
    }
    public int get_color()
    {
        return (this.m_color);
    }
    
    public float[] getOrientation()
    {
         return this.orientacion;
    }
    
    /**
     * Returns the internal array, with index [i][0] holding x and [i][1] holding y.
     */
    public int[][] getPosition()
    {
        return this.posicion;
    }
    
}
