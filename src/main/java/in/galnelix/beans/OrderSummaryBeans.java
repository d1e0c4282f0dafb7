/*
 * Plain value holder for one order line. Setters store strings as given and getters return them
 * unchanged, with no parsing, so any arithmetic on quantity, price or amount happens in the
 * caller. Event date, group ticket price and group ticket message have setters only, so they can
 * be filled but not read back through this class.
 */
package in.galnelix.beans;

/**
 * Holds one ticket line of an order summary. Quantities, prices and flags are strings, so callers
 * parse them before doing arithmetic; the "" default will not parse as a number.
 */
public class OrderSummaryBeans {

    private String ticketName="";
    private String totalQuantity="";
    private String price="";
    private String amount="";
    private String discountText="";
    private String goingDate="";
    private String eventDate="";
    /**
     * Compared with "true" as a string, not a boolean.
     */
    private String isGroupTicketsEnabled="";
    private String groupTicketsNumber="";
    private String groupTicketsPrice="";
    private String groupTicketsMessage="";
    private String ihc="";

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    /**
     * Returns the quantity as text. Integer.parseInt on the empty default throws
     * NumberFormatException, so a caller should check for "" before parsing.
     */
    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getGoingDate() {
        return goingDate;
    }

    public void setGoingDate(String goingDate) {
        this.goingDate = goingDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Returns the raw flag text. An exact comparison with "true" fails for "", "1" and "True", so
     * group-ticket handling stays off unless the setter got exactly that string.
     */
    public String getIsGroupTicketsEnabled() {
        return isGroupTicketsEnabled;
    }

    public void setIsGroupTicketsEnabled(String isGroupTicketsEnabled) {
        this.isGroupTicketsEnabled = isGroupTicketsEnabled;
    }

    /**
     * Group ticket count as text, read alongside the enabled flag. When that flag is not "true",
     * this value may still be the empty default.
     */
    public String getGroupTicketsNumber() {
        return groupTicketsNumber;
    }

    public void setGroupTicketsNumber(String groupTicketsNumber) {
        this.groupTicketsNumber = groupTicketsNumber;
    }

    public void setGroupTicketsPrice(String groupTicketsPrice) {
        this.groupTicketsPrice = groupTicketsPrice;
    }

    public void setGroupTicketsMessage(String groupTicketsMessage) {
        this.groupTicketsMessage = groupTicketsMessage;
    }

    public String getIhc() {
        return ihc;
    }

    public void setIhc(String ihc) {
        this.ihc = ihc;
    }
}
