/*
 * Holds an event type text, its ID and a selected flag; it has the same shape as the age bean,
 * with strings starting empty and no logic beyond get and set.
 */
package in.galnelix.beans;

public class EventTypesBean {

    private String eventType="";
    private String eventTypeID="";
    private boolean isSelected=false;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeID() {
        return eventTypeID;
    }

    public void setEventTypeID(String eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
