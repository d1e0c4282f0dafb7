/*
 * Describes one event entry for display (ID, pictures, slug, name, description, area, type, date,
 * time, ticket flag, organiser and rating) plus a home flag and button label, all through getter
 * and setter pairs.
 */
package in.galnelix.beans;

public class SimilarEventBean {

    private String eventID;
    /**
     * Rating is public, so code can read or change it directly as well as through getRating and
     * setRating, which touch this same field.
     */
    public String Rating;
    private String eventPictures;
    private String eventSlug;
    private String eventName;
    private String eventDesc;
    private String area;
    private String serviceType;
    private String eventDate;
    private String eventTime;
    /**
     * Despite its name, isTickets is a String, so checks on it compare text; it is null until set.
     */
    private String isTickets;
    private String eventOrganizedBy;

    /**
     * isHome starts as Boolean false and buttonName as "", so getHome and getButtonName return
     * non-null values unless a caller sets null; every other field starts null.
     */
    private Boolean isHome = false;
    private String buttonName = "";

    public String getEventOrganizedBy() {
        return eventOrganizedBy;
    }

    public void setEventOrganizedBy(String eventOrganizedBy) {
        this.eventOrganizedBy = eventOrganizedBy;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventPictures() {
        return eventPictures;
    }

    public void setEventPictures(String eventPictures) {
        this.eventPictures = eventPictures;
    }


    public String getEventSlug() {
        return eventSlug;
    }

    public void setEventSlug(String eventSlug) {
        this.eventSlug = eventSlug;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Returns the wrapped Boolean; unboxing it is only safe while no one has passed null to
     * setHome.
     */
    public Boolean getHome() {
        return isHome;
    }

    public void setHome(Boolean home) {
        isHome = home;
    }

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
