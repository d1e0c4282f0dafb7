package in.galnelix.beans;

/**
 * Holds one summer camp banner. The type ("webView", "blog" or "events") decides how it is shown
 * and opened; the blog fields are only meaningful for blog banners. Every field starts as an empty
 * string rather than null.
 */
public class SummerCampBannerBeans {

    private String type="";
    private String url="";
    private String image="";
    private String blogHeader="";
    private String blogAuthor="";
    private String blogDetails="";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBlogHeader() {
        return blogHeader;
    }

    public void setBlogHeader(String blogHeader) {
        this.blogHeader = blogHeader;
    }

    public String getBlogAuthor() {
        return blogAuthor;
    }

    public void setBlogAuthor(String blogAuthor) {
        this.blogAuthor = blogAuthor;
    }

    public String getBlogDetails() {
        return blogDetails;
    }

    public void setBlogDetails(String blogDetails) {
        this.blogDetails = blogDetails;
    }
}
