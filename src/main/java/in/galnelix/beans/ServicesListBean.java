package in.galnelix.beans;

/**
 * Holds one service or event type in the category filters. String fields start empty rather than
 * null.
 */
public class ServicesListBean {

    private String serviceId="";
    private String serviceName="";
    /**
     * A colour string such as "#rrggbb" for Color.parseColor; the "" default does not parse as a
     * colour.
     */
    private String serviceColor="";
    private String imageURL="";
    /**
     * Defaults to false, so a new service starts unselected.
     */
    private boolean isSelected=false;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceColor() {
        return serviceColor;
    }

    public void setServiceColor(String serviceColor) {
        this.serviceColor = serviceColor;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
