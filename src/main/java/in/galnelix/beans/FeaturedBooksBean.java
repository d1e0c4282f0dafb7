package in.galnelix.beans;

/**
 * Holds the title and image path for one featured book. Both start as empty strings rather than
 * null.
 */
public class FeaturedBooksBean {

    private String title="";
    private String feature_image="";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }
}
