/*
 * Holds an enquiry ID and type as two independent strings, each starting empty rather than null,
 * behind plain getters and setters.
 */
package in.galnelix.beans;

public class EnquiryBeans {

    private String enquiryID="";
    private String enquiryType="";

    public String getEnquiryID() {
        return enquiryID;
    }

    public void setEnquiryID(String enquiryID) {
        this.enquiryID = enquiryID;
    }

    public String getEnquiryType() {
        return enquiryType;
    }

    public void setEnquiryType(String enquiryType) {
        this.enquiryType = enquiryType;
    }
}
