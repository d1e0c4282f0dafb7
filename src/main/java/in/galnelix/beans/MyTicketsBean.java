/*
 * Plain value holder with no logic. Each setter stores its argument as is, and each getter returns
 * it unchanged. No field is validated, trimmed or converted, so a null passed to a setter comes
 * back as null instead of the empty-string default.
 */
package in.galnelix.beans;

/**
 * Holds one ticket or payment order. Amounts and dates are strings, shown as given; status and
 * order ID are stored but have no getters.
 */
public class MyTicketsBean {

    private String amount="";
    private String eventName="";
    private String orderDate="";
    private String txnid="";
    private String status="";
    private String orderID="";
    private String listingType="";
    private String purpose="";
    private String eventDateTime="";

    /**
     * Returns the amount text exactly as set, so any currency symbol or number formatting is left
     * to the caller. An unset amount reads as an empty string, which will not parse as a number.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }
}
