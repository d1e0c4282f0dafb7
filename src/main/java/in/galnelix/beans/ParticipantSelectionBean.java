/*
 * Tracks one participant slot for a ticket: name, ticket and event IDs, ticket name, a position
 * and two Boolean flags, each behind a getter and setter.
 */
package in.galnelix.beans;

public class ParticipantSelectionBean {

    /**
     * The String fields start as empty strings, so their getters return "" rather than null until
     * a setter stores something else.
     */
    private String participantName = "";
    private String ticketID = "";
    private String eventID = "";
    private Boolean isName;
    private String ticketName = "";
    /**
     * position, isName and isFilled are wrapper types with no initial value, so they start null
     * and unboxing them into int or boolean before a setter runs throws NullPointerException.
     */
    private Integer position;
    private Boolean isFilled;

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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Boolean getFilled() {
        return isFilled;
    }

    public void setFilled(Boolean filled) {
        isFilled = filled;
    }
}
