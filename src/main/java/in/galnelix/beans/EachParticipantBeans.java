/*
 * Holds one field's label, name, value, ID, required flag and ticket ID as independent properties;
 * setters store whatever they are given, including null, and nothing checks that the values agree.
 */
package in.galnelix.beans;

public class EachParticipantBeans {

    private String field_label="";
    private String field_name="";
    /**
     * No initializer, so unlike the String fields this stays null until setRequired is called.
     */
    private Boolean isRequired;
    private String ticketID="";
    private String fieldValue="";
    private String fieldID="";

    public String getField_label() {
        return field_label;
    }

    public void setField_label(String field_label) {
        this.field_label = field_label;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    /**
     * Returns the wrapper as stored; unboxing it in a condition while it is still null throws
     * NullPointerException.
     */
    public Boolean getRequired() {
        return isRequired;
    }

    public void setRequired(Boolean required) {
        isRequired = required;
    }

    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldID() {
        return fieldID;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }
}
