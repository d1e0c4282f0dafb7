package in.galnelix.beans;

/**
 * Holds one message in an enquiry conversation thread. String fields start empty; the read and
 * session-user flags start false.
 */
public class ConversationBeans {

    private String id="";
    private String message="";
    private String enquiryMasterID="";
    private String userID="";
    private String userName="";
    private String addDateTime="";
    /**
     * Set by the caller but never read back; there is no getter.
     */
    private boolean isRead=false;
    /**
     * True when the message was sent by the signed-in user, which decides the side it is drawn on.
     */
    private boolean sessionUser=false;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnquiryMasterID(String enquiryMasterID) {
        this.enquiryMasterID = enquiryMasterID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddDateTime() {
        return addDateTime;
    }

    public void setAddDateTime(String addDateTime) {
        this.addDateTime = addDateTime;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean getSessionUser() {
        return sessionUser;
    }

    public void setSessionUser(boolean sessionUser) {
        this.sessionUser = sessionUser;
    }
}
