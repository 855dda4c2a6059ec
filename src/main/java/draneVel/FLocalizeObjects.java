package draneVel;

import vision.ImageFunction;
import vision.ImageObject;

import selnoRix.Colours;
import selnoRix.ObjectColour;

public class FLocalizeObjects extends ImageFunction {

	private String nameFile; // The name of the file to read the structurant element
	private boolean minimunArea; // If the user want to put a minimun area of the blobs to detect
    private int area; // the number of pixels to segmenting the blobs
    private int color; // The colour for the blobs detected
    private ObjectColour obj; // The object to save the blobs Found
	private boolean useFileDilate; // If the user use the file to read the structurant element of dilate

	public FLocalizeObjects(){
		name="FLocalizeObjects"; 
		description="Localize the objects in the image";
		this.nameFile = "ee.txt";  // The default file is "ee.txt"
		this.minimunArea = true; // Default put a minimun number of pixels
		this.area = 100; // The number of pixels by default is 100
		this.color = Colours.Cyan; // The default color is cyan
		this.obj = null; // Are no results by default
		this.useFileDilate = false; // Default don't use the file
	}
	
	public FLocalizeObjects(int color){
		name="FLocalizeObjects"; 
		description="Localize the objects in the image";
		this.nameFile = "ee.txt";  // The default file is "ee.txt"
		this.minimunArea = true; // Default put a minimun number of pixels
		this.area = 100; // The number of pixels by default is 100
		this.color = color; // The colour to search for
		this.obj = null; // Are no results by default
		this.useFileDilate = false; // Default don't use the file
	}
	
	public FLocalizeObjects(String file, boolean minimunArea, int area, int color){
		name="FLocalizeObjects"; 
		description="Localize the objects in the image";
		this.nameFile = file;  // The name of the file
		this.minimunArea = minimunArea; // If used the minimun area
		this.area = area; // The number of Pixels to the minimun area
		this.color = color; // The selected color
		this.obj = null; // Are no results by default
		this.useFileDilate = true; // Use the file
	}
	
	  @Override
	  public ImageObject processImg (ImageObject img){
		  
		  ImageObject imagen_procesada;
			// Type 0 is the bit image type
			if (img.getType()!=0){
				System.out.println("La imagen de entrada debe ser de tipo bit");
				imagen_procesada = img;
			}
			else
			{ 
				FDilate Dilate;
				if(this.useFileDilate){
					Dilate = new FDilate(this.nameFile);
				}
				else{
				 Dilate = new FDilate(); 
				}
				FBlobs Blobs = new FBlobs(this.minimunArea, this.area);
				imagen_procesada = Blobs.processImg(Dilate.processImg(img));
				this.obj = new ObjectColour(this.color,Blobs.blobs);
				
			}
			return imagen_procesada;
		 }
	  
	  public ObjectColour getResults()
	  {
		  return obj;
	  }
	  

}
