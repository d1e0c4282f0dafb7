/*
 * Holds a participant name, ticket ID, event ID, ticket name and isName flag with plain getters
 * and setters; it has the fields of TicketDetailsBean plus ticketName but does not implement
 * Parcelable.
 */
package in.galnelix.beans;

public class TicketDetailsBeans {

    private String participantName = "";
    private String ticketID = "";
    private String eventID = "";
    /**
     * isName has no initial value, so getIsName returns null until set, while the String fields
     * start as "".
     */
    private Boolean isName;
    private String ticketName = "";


    public String getParticipantName() {
        return participantName;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public Boolean getIsName() {
        return isName;
    }

    public void setIsName(Boolean isName) {
        this.isName = isName;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
}
