package in.galnelix.beans;

/**
 * Holds one city from the city list. Only the ID and name can be read back; latitude, longitude and
 * display name are stored but have no getters.
 */
public class CityBeans {

    private String cityID="";
    private String cityName="";
    private String latitude="";
    private String longitude="";
    private String displayName="";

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

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
