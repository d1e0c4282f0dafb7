/*
 * Pairs a validity flag, starting false, with a ticket name starting empty; setValid accepts null,
 * which getValid then returns unchanged.
 */
package in.galnelix.beans;

public class EntryDateValidationBean {

    private Boolean isValid=false;
    private String ticketName="";

    public Boolean getValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
}
