/*
 * Growable int list: add grows the backing array by the initial capacity when it is full, and
 * append grows it by exactly the incoming length when space runs short.
 */
package selnoRix;

public class IntegerArray
{
  int capacidad;
  int incr_cap;
  int[] array;
  int n_elem;

  public IntegerArray( int capacidad ) {
    this.capacidad = capacidad;
    this.incr_cap  = capacidad;
    this.array     = new int[capacidad];
    this.n_elem = 0;
  }

  public IntegerArray() {
    this.capacidad = 10;
    this.incr_cap  = capacidad;
    this.array     = new int[capacidad];
    this.n_elem = 0;
  }


  /**
   * set and get are checked only against the backing array's bounds, not against size().
   */
  public void set( int index, int valor ) {

    array[index] = valor;

    return;

  }

  public int get( int index ) {
    return array[index];
  }


  public int size() {
    return n_elem;
  }

  
  public void clear() {
    n_elem = 0;
  }

  /**
   * add still works after free: n_elem and capacidad are both 0, so realloc builds a fresh array.
   */
  public void free() {
    n_elem = 0;
    capacidad = 0;
    array = null;
  }

  private void realloc( int length ) {

    capacidad += length;
    int[] nuevo = new int[ capacidad ];

    if (array!=null )
      System.arraycopy( array,0,nuevo,0,array.length);

    array=nuevo;

    return;

  }


  public void add( int valor ) {

    // Example: with the default capacity of 10, the eleventh add raises the capacity to 20.
    if (n_elem==capacidad)
	    realloc(incr_cap);

    array[n_elem] = valor;
    n_elem++;

    return;
  }

  public void append( IntegerArray otroArray ) {
    append( otroArray.toArray(), otroArray.size() );
  }

  public void append( int[] datos,int length ) {

    if(length>capacidad-n_elem)
      realloc(length);

    System.arraycopy(datos,0, array, n_elem, length);
    n_elem += length;

    return;

  }

  /**
   * Returns the backing array itself; its length is the capacity, and only the first size()
   * entries are filled.
   */
  public int[] toArray() {
    return array;
  }

}
