package in.galnelix.beans;

/**
 * Holds one city, or a saved city and area pair, for the location pickers. String fields start
 * empty rather than null.
 */
public class CitySelectionBeans {

    private String cityID="";
    private String cityName="";
    private String areaID="";
    private String areaName="";
    private String latitude="";
    private String longitude="";
    private String displayName="";
    private String cityIcon="";
    /**
     * Set to "1" or "0" as a string, not a boolean; there is no getter.
     */
    private String isFeatured="";
    /**
     * Defaults to false, so a new city starts unselected.
     */
    private boolean isSelected=false;

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCityIcon() {
        return cityIcon;
    }

    public void setCityIcon(String cityIcon) {
        this.cityIcon = cityIcon;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
