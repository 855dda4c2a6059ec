/*
 * Colour constants and lookup tables: each constant from Verde to Violeta indexes the R, G, B and
 * AngulosMatiz tables. The class also checks image type and RGB ranges for images and colour
 * triples.
 */
package selnoRix;

import vision.ImageObject;


public class Colours
  {

	/**
	 * Fondo and Blanco share index 0, whose table entry is (255,255,255); the accessor asserts
	 * exclude that index.
	 */
	public static int Fondo = 0;
	public static int Blanco = 0;
    public static int Verde   = 1;
	public static int Amarillo = 2;
	public static int Cyan = 3;
	public static int Azul = 4;
	public static int Magenta = 5;
	public static int Rojo = 6;
	public static int Naranja = 7;
	public static int Violeta = 8;

	public static int ColoresAnalizar[] = {Verde, Amarillo, Cyan, Azul, Magenta, Rojo, Naranja, Violeta};

    private static int Colores_R[] = {255, 0, 255, 0, 0, 255, 255, 255, 128};
    private static int Colores_G[] = {255, 255, 255, 255, 0, 0, 0, 128, 128};
    private static int Colores_B[] = {255, 0, 0, 255, 255, 255, 0, 0, 255};
	private static int AngulosMatiz[] = {0, 90, 60, 180, 225, 315, 0, 30, 270};


		/**
		 * Example: ComponenteRColor(Naranja), index 7, returns 255, and the G and B accessors
		 * return 128 and 0.
		 */
		public static int ComponenteRColor(int color)
		{
			assert(color>=Verde && color<=Violeta);

			return Colores_R[color];
		}

		public static int ComponenteGColor(int color)
		{
			assert(color>=Verde && color<=Violeta);

			return Colores_G[color];
		}

		public static int ComponenteBColor(int color)
		{
			assert(color>=Verde && color<=Violeta);

			return Colores_B[color];
		}

		public static int AnguloMatizColor(int color)
		{
			assert(color>=Verde && color<=Violeta);

			return AngulosMatiz[color];
		}


	/**
	 * Only type 3 counts as a colour image.
	 */
	public static boolean EsImagenEnColor(ImageObject nombre)
	  {
		if(nombre.getType()==3)
			return true;
		else
			return false;
	  }

	private static boolean i_EsComponenteRGB(int valor)
	  {
		if(valor>=0 && valor<=255)
			return true;
		else
			return false;
	  }

	/**
	 * Each component must lie in 0..255, so (256, 0, 0) fails on R.
	 */
	public static boolean EsColorRGBValido(int R, int G, int B)
	  {
		if(i_EsComponenteRGB(R)==false)
			return false;
		if(i_EsComponenteRGB(G)==false)
			return false;
		if(i_EsComponenteRGB(B)==false)
			return false;

		return true;
	  }


  }
