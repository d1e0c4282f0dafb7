package in.galnelix.beans;

/**
 * Holds the image path for one slide. It starts as an empty string rather than null.
 */
public class ImageSliderBeans {

    private String imageURL="";

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
