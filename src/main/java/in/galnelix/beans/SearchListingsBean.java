/*
 * Plain value holder for one search row. Setters store values as given and getters return them
 * unchanged, with no validation or conversion. A field that is never set keeps its empty default,
 * so readers can test for "" to see whether it was filled. Flags such as showAll, isCurated and
 * isTickets are strings rather than booleans, so callers compare them as text.
 */
package in.galnelix.beans;

/**
 * Holds one search result, which may be a listing or an event. String fields start empty rather
 * than null, because some are only set when the server sends them and the adapter reads them all.
 */
public class SearchListingsBean {

    private String listing_id="";
    private String feature_image="";
    private String showAll="";
    private String isCurated="";
    private String distance="";
    private String eventSlug="";
    private String isTickets="";
    private String serviceName="";
    private String groupByName="";
    private String catID="";
    private String buttonName="";
    private String serviceType="";
    private String eventDate="";
    private String eventTime="";
    private String name="";
    private String itemCategory="";
    private String area="";
    /**
     * A primitive float, unlike the string ratings on the other beans, so an unset rating reads as
     * 0.
     */
    private float rating=0;

    public String getListing_id() {
        return listing_id;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }

    public String getShowAll() {
        return showAll;
    }

    public void setShowAll(String showAll) {
        this.showAll = showAll;
    }

    public String getIsCurated() {
        return isCurated;
    }

    public void setIsCurated(String isCurated) {
        this.isCurated = isCurated;
    }

    /**
     * Distance is text, returned as set with no unit added and no rounding, so formatting is the
     * caller's job. When unset it is "".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEventSlug() {
        return eventSlug;
    }

    public void setEventSlug(String eventSlug) {
        this.eventSlug = eventSlug;
    }

    public String getIsTickets() {
        return isTickets;
    }

    public void setIsTickets(String isTickets) {
        this.isTickets = isTickets;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getGroupByName() {
        return groupByName;
    }

    public void setGroupByName(String groupByName) {
        this.groupByName = groupByName;
    }

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Date and time are kept in separate strings, each returned as set; nothing here joins or
     * parses them.
     */
    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns the float as set. An unset rating reads 0.0f, the same as a real zero rating, so a
     * row without a rating cannot be told apart from one rated zero.
     */
    public float getRating() {
        return rating;
    }

    /**
     * Takes a float, so a string rating must be parsed before this is called.
     * Float.parseFloat("4.5") gives 4.5f, while parsing "" throws NumberFormatException before
     * this setter is reached.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }
}
