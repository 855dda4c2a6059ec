/*
 * Contract for components that take an ImageObject through setImageObject.
 */
package vision;

public interface ImageInterface {

	public void setImageObject(ImageObject imageObject);
	
}
