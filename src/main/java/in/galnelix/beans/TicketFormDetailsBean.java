/*
 * Holds one form field of a ticket as plain mutable state: label, name, required flag, owning
 * ticket and field ids, entered value and a further string. Setters store what they get without
 * checks, so fields can be filled and read in any order.
 */
package in.galnelix.beans;

public class TicketFormDetailsBean {

    private String field_label = "";
    private String field_name = "";
    /**
     * Boxed and left null by the constructor, so getRequired returns null until setRequired runs;
     * unboxing that into a boolean throws NullPointerException.
     */
    private Boolean isRequired;
    private String ticketID = "";
    private String fieldValue = "";
    private String fieldID = "";
    private String isName = "";

    public TicketFormDetailsBean() {
    }    
            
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

    public Boolean getRequired() {
        return isRequired;
    }

    public void setRequired(Boolean isRequired) {
        this.isRequired = isRequired;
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

    public String getIsName() {
        return isName;
    }

    public void setIsName(String isName) {
        this.isName = isName;
    }
}
