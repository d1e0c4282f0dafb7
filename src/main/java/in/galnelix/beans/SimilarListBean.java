/*
 * Carries one similar listing from a parsed response to the screens that show it; each setter
 * overwrites its field and each getter returns it unchanged. Every field is a String that starts
 * empty, so a getter returns "" rather than null until a setter stores something else, including
 * for numbers such as price, lat and lng.
 */
package in.galnelix.beans;

/**
 * Holds one similar listing. Rating is kept as text that callers parse with Float.parseFloat;
 * several fields are stored but have no getters.
 */
public class SimilarListBean {

    private String listID="";
    private String slug="";
    private String area="";
    private String feature_img="";
    private String name="";
    private String desc="";
    private String age="";
    private String price="";
    private String addr="";
    private String lat="";
    private String lng="";
    /**
     * The empty default is not a number: Float.parseFloat("") throws NumberFormatException, so
     * code that parses rating has to treat an unset value on its own.
     */
    private String rating="";
    /**
     * One of the six fields that can be read back, with listID, area, feature_img, name and
     * rating.
     */
    private String serviceType="";

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFeature_img() {
        return feature_img;
    }

    public void setFeature_img(String feature_img) {
        this.feature_img = feature_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
