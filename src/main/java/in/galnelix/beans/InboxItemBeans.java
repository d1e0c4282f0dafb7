/*
 * Holds one inbox entry as nine independent String properties, each behind a plain getter and
 * setter with no logic. Values are stored exactly as given, so every field stays null until its
 * setter runs, and callers do any parsing or formatting themselves.
 */
package in.galnelix.beans;

public class InboxItemBeans {
    private  String mDateTime;
    private  String mEnquiryHash;
    private  String mEnquiryType;
    /**
     * The type and its ID are two separate fields with no link enforced, so setting one leaves the
     * other unchanged and callers must keep them consistent.
     */
    private  String mEnquiryTypeID;
    private  String mFromName;
    private  String mFromPic;
    private  String mMessage;
    private  String mSubject;
    /**
     * Kept as text rather than a boolean, so a caller testing it must compare against whatever
     * string the data source uses; it is null before setUnread is called.
     */
    private  String mUnread;

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    public String getEnquiryHash() {
        return mEnquiryHash;
    }

    public void setEnquiryHash(String mEnquiryHash) {
        this.mEnquiryHash = mEnquiryHash;
    }

    public String getEnquiryType() {
        return mEnquiryType;
    }

    public void setEnquiryType(String mEnquiryType) {
        this.mEnquiryType = mEnquiryType;
    }

    public String getEnquiryTypeID() {
        return mEnquiryTypeID;
    }

    public void setEnquiryTypeID(String mEnquiryTypeID) {
        this.mEnquiryTypeID = mEnquiryTypeID;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String mFromName) {
        this.mFromName = mFromName;
    }

    public String getFromPic() {
        return mFromPic;
    }

    public void setFromPic(String mFromPic) {
        this.mFromPic = mFromPic;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getUnread() {
        return mUnread;
    }

    public void setUnread(String mUnread) {
        this.mUnread = mUnread;
    }
}
