/*
 * Carries a participant name, ticket ID, event ID and isName flag across Android Parcels; with no
 * setters, its fields are filled only by reading a Parcel.
 */
package in.galnelix.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketDetailsBean implements Parcelable{

    private String participantName = "";
    private String ticketID = "";
    private String eventID = "";
    private Boolean isName;

    /**
     * Reads fields in the same order writeToParcel writes them, and changing one order without the
     * other shifts every value. isName comes back through Boolean.valueOf, so a null written as
     * "null" reads back as false.
     */
    public TicketDetailsBean(Parcel in) {
        participantName = in.readString();
        ticketID = in.readString();
        eventID = in.readString();
        isName =  Boolean.valueOf(in.readString());

    }

    public static final Creator<TicketDetailsBean> CREATOR = new Creator<TicketDetailsBean>() {
        @Override
        public TicketDetailsBean createFromParcel(Parcel in) {
            return new TicketDetailsBean(in);
        }

        @Override
        public TicketDetailsBean[] newArray(int size) {
            return new TicketDetailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(participantName);
        dest.writeString(ticketID);
        dest.writeString(eventID);
        dest.writeString(String.valueOf(isName));
    }
}
