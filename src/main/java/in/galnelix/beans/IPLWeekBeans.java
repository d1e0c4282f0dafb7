package in.galnelix.beans;

/**
 * Holds one week of the IPL contest. Only the week ID is read back; the other fields are stored but
 * have no getters. The current and active flags are strings, not booleans.
 */
public class IPLWeekBeans {

    private String id="";
    private String name="";
    private String weekID="";
    private String isCurrent="";
    private String isActive="";

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeekID() {
        return weekID;
    }

    public void setWeekID(String weekID) {
        this.weekID = weekID;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
