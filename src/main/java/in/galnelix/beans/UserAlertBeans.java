/*
 * Holds one user's saved alert: its name and id, the user, city, area and service id strings, a
 * keyword, event type, age group, a date range and bookkeeping timestamps. All fields are strings
 * that start empty, and each setter stores its argument unchanged, so getters return "" rather
 * than null until something sets a null.
 */
package in.galnelix.beans;

public class UserAlertBeans {

    private String alertName = "";
    private String alertID = "";
    private String cityID = "";
    /**
     * A single string; the bean does no splitting or checking, so any separator or format inside
     * it is set by whoever fills it.
     */
    private String areaIDs = "";
    private String serviceIDs = "";
    private String keyword = "";
    private String eventType = "";
    private String ageGroup = "";
    /**
     * Dates and times are kept as unparsed strings, so nothing checks that estartDate comes before
     * eEndDate.
     */
    private String estartDate = "";
    private String eEndDate = "";
    private String userID = "";
    private String addDateTime = "";
    private String changeDateTime = "";
    private String latestAlertSent = "";

    public UserAlertBeans() {
    }

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getAlertID() {
        return alertID;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getAreaIDs() {
        return areaIDs;
    }

    public void setAreaIDs(String areaIDs) {
        this.areaIDs = areaIDs;
    }

    public String getServiceIDs() {
        return serviceIDs;
    }

    public void setServiceIDs(String serviceIDs) {
        this.serviceIDs = serviceIDs;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getEstartDate() {
        return estartDate;
    }

    public void setEstartDate(String estartDate) {
        this.estartDate = estartDate;
    }

    /**
     * The accessor names keep the field's lowercase e right after get and set, so callers and
     * reflection-based tools must use geteEndDate and seteEndDate exactly.
     */
    public String geteEndDate() {
        return eEndDate;
    }

    public void seteEndDate(String eEndDate) {
        this.eEndDate = eEndDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddDateTime() {
        return addDateTime;
    }

    public void setAddDateTime(String addDateTime) {
        this.addDateTime = addDateTime;
    }

    public String getChangeDateTime() {
        return changeDateTime;
    }

    public void setChangeDateTime(String changeDateTime) {
        this.changeDateTime = changeDateTime;
    }

    public String getLatestAlertSent() {
        return latestAlertSent;
    }

    public void setLatestAlertSent(String latestAlertSent) {
        this.latestAlertSent = latestAlertSent;
    }
}
