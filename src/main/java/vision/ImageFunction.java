/*
 * Base for image operations, where subclasses implement processImg to turn one ImageObject into
 * another. The constructor starts with no error and placeholder text, and isError reports whether
 * error is non-null.
 */
package vision;

public abstract class ImageFunction {
    protected String name;
    protected String description;
    protected String error;
    
    public ImageFunction() {
        error = null;
        name = "Default function";
        description = "Default function";
    }
    
    public String getName() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getError() {
        return error;
    }
    
    public boolean isError() {
        if(error != null)
            return true;
        else
            return false;
    }
    
    public abstract ImageObject processImg(ImageObject image);
}
