package in.galnelix.beans;

/**
 * Holds one area row on the change-location screen, with the city it belongs to. Every field starts
 * as an empty string, so getters return "" rather than null until set; latitude and longitude are
 * only set when the server sends them.
 */
public class AreaSelectionBean {

    private String areaID="";
    private String areaName="";
    private String latitude="";
    private String longitude="";
    private String cityID="";
    private String cityName="";

    public String getAreaID() {
        return areaID;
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
}
