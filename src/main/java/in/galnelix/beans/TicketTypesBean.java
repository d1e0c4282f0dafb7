/*
 * Carries one ticket type's pricing, group-booking, date and count data as strings, plus a limit,
 * a list of disabled calendar days and a flag for collecting per-ticket details. Each accessor
 * only reads or writes its own field. No price, total or availability is computed or checked here,
 * so whoever fills the bean decides how the numeric strings relate and must parse them. The fields
 * fall into two default groups, which matters for null checks in readers.
 */
package in.galnelix.beans;

import java.util.Calendar;

public class TicketTypesBean {

    /**
     * The fields from here down to goingDate start as empty strings, so their getters return ""
     * rather than null unless a setter is handed null.
     */
    private String ihc = "";
    private String discountPrice = "";
    private String originalPrice = "";
    private String discountLabel = "";
    private String ticketID = "";
    private String isGroupTicketsEnabled = "";
    private String groupTicketsNumber = "";
    private String groupTicketsPrice = "";
    private String groupTicketsMessage = "";
    private String tktType = "";
    private String eventStartDate = "";
    private String eventEndDate = "";
    private String entryDate = "";
    private String goingDate = "";
    /**
     * Starts as a zero-length array rather than null, so a reader can loop over getDisabledDays
     * without a null check while nothing has been set.
     */
    private Calendar[] disabledDays=new Calendar[0];
    /**
     * Held as the string "0", not a number; a reader must parse it, e.g. Integer.parseInt on the
     * default gives 0.
     */
    private String filledTicketCount="0";
    /**
     * Primitive int, so it reads 0 until setLimitTickets is called; nothing in the bean compares
     * it with any count field.
     */
    private int limitTickets;
    /**
     * From here to eventDate the strings have no initializer and are null until set, unlike the
     * empty-string fields above. ticketType is a field apart from tktType, so setting one leaves
     * the other unchanged.
     */
    private String ticketType;
    private String availableTickets;
    private String price;
    private String ticketCount;
    /**
     * Not derived from price and ticketCount; it holds only what setTotalPrice last stored.
     */
    private String totalPrice;
    private String eventDate;
    private boolean collectTicketDetails=false;

    public int getLimitTickets() {
        return limitTickets;
    }

    public void setLimitTickets(int limitTickets) {
        this.limitTickets = limitTickets;
    }

    public TicketTypesBean() {
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getAvailableTickets() {
        return availableTickets;
    }

    public void setAvailableTickets(String availableTickets) {
        this.availableTickets = availableTickets;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getIhc() {
        return ihc;
    }

    public void setIhc(String ihc) {
        this.ihc = ihc;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public String getIsGroupTicketsEnabled() {
        return isGroupTicketsEnabled;
    }

    public void setIsGroupTicketsEnabled(String isGroupTicketsEnabled) {
        this.isGroupTicketsEnabled = isGroupTicketsEnabled;
    }

    public String getGroupTicketsNumber() {
        return groupTicketsNumber;
    }

    public void setGroupTicketsNumber(String groupTicketsNumber) {
        this.groupTicketsNumber = groupTicketsNumber;
    }

    public String getGroupTicketsPrice() {
        return groupTicketsPrice;
    }

    public void setGroupTicketsPrice(String groupTicketsPrice) {
        this.groupTicketsPrice = groupTicketsPrice;
    }

    public String getGroupTicketsMessage() {
        return groupTicketsMessage;
    }

    public void setGroupTicketsMessage(String groupTicketsMessage) {
        this.groupTicketsMessage = groupTicketsMessage;
    }

    public String getTktType() {
        return tktType;
    }

    public void setTktType(String tktType) {
        this.tktType = tktType;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getGoingDate() {
        return goingDate;
    }

    public void setGoingDate(String goingDate) {
        this.goingDate = goingDate;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it or to its
     * Calendar objects show up in this bean.
     */
    public Calendar[] getDisabledDays() {
        return disabledDays;
    }

    /**
     * Keeps the caller's array reference; passing null replaces the empty default and makes
     * getDisabledDays return null.
     */
    public void setDisabledDays(Calendar[] disabledDays) {
        this.disabledDays = disabledDays;
    }

    public String getFilledTicketCount() {
        return filledTicketCount;
    }

    public void setFilledTicketCount(String filledTicketCount) {
        this.filledTicketCount = filledTicketCount;
    }

    public boolean isCollectTicketDetails() {
        return collectTicketDetails;
    }

    public void setCollectTicketDetails(boolean collectTicketDetails) {
        this.collectTicketDetails = collectTicketDetails;
    }
    
}
