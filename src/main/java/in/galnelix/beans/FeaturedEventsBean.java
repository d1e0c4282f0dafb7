/*
 * Holds display strings for one event card: name, location, rating, image, slug, ID, service type,
 * date, time, a tickets value and a button label. Nothing derives one field from another; each
 * setter just replaces its value.
 */
package in.galnelix.beans;

public class FeaturedEventsBean {


    /**
     * These start null; only isTickets and buttonName below start empty.
     */
    private String event_name,location_name,rating,feature_image,slug,eventID,serviceType,eventDate,eventTime;
    /**
     * Kept as a String, not a boolean, so any test on it is a string comparison against whatever
     * the caller stored.
     */
    private String isTickets="";
    private String buttonName="";

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    /**
     * Accessors mix Set_/Get_ and setX/getX naming; both styles are plain field access.
     */
    public void Set_Event_name(String event_name){
        this.event_name = event_name;
    }

    public String Get_Event_name(){
        return event_name;
    }

    public void Set_Feature_image(String feature_image){
        this.feature_image = feature_image;
    }

    public String Get_Feature_image(){
        return feature_image;
    }

    public void Set_Slug(String slug){
        this.slug = slug;
    }

    public String Get_Slug(){
        return slug;
    }


    public void Set_Loc_Name(String location_name){
        this.location_name = location_name;
    }

    public String Get_Loc_Name(){
        return location_name;
    }




    public void Set_Rating(String rating){
        this.rating = rating;
    }

    public String Get_Rating(){
        return rating;
    }

    /**
     * Date and time are stored as given, with no parsing or format check.
     */
    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getIsTickets() {
        return isTickets;
    }

    public void setIsTickets(String isTickets) {
        this.isTickets = isTickets;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}
