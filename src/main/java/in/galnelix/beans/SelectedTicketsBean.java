/*
 * Groups one ticket type's selection: its name, total and filled counts as strings, a flag for
 * collecting per-ticket details, and ParticipantSelectionBean entries both singly and as a list.
 */
package in.galnelix.beans;

import java.util.ArrayList;

public class SelectedTicketsBean {
    private String ticketName = "";
    /**
     * Counts start as "" and stay text; Integer.parseInt on the default "" throws
     * NumberFormatException, so check for empty before converting.
     */
    private String totalTicketCount = "";
    private String filledTicketCount = "";
    private boolean collectTicketDetails = false;

    /**
     * Starts null, as does the list below; no constructor creates either one.
     */
    private ParticipantSelectionBean participantSelectionBean;

    private ArrayList<ParticipantSelectionBean> arrayList_ParticipantSelectionBean;

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTotalTicketCount() {
        return totalTicketCount;
    }

    public void setTotalTicketCount(String totalTicketCount) {
        this.totalTicketCount = totalTicketCount;
    }

    public String getFilledTicketCount() {
        return filledTicketCount;
    }

    public void setFilledTicketCount(String filledTicketCount) {
        this.filledTicketCount = filledTicketCount;
    }

    public ParticipantSelectionBean getParticipantSelectionBean() {
        return participantSelectionBean;
    }

    public void setParticipantSelectionBean(ParticipantSelectionBean participantSelectionBean) {
        this.participantSelectionBean = participantSelectionBean;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean;
     * the setter likewise keeps the caller's list rather than a copy.
     */
    public ArrayList<ParticipantSelectionBean> getArrayList_ParticipantSelectionBean() {
        return arrayList_ParticipantSelectionBean;
    }

    public void setArrayList_ParticipantSelectionBean(ArrayList<ParticipantSelectionBean> arrayList_ParticipantSelectionBean) {
        this.arrayList_ParticipantSelectionBean = arrayList_ParticipantSelectionBean;
    }

    public boolean isCollectTicketDetails() {
        return collectTicketDetails;
    }

    public void setCollectTicketDetails(boolean collectTicketDetails) {
        this.collectTicketDetails = collectTicketDetails;
    }
}
