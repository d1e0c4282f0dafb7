package in.galnelix.beans;

/**
 * Holds one sub-area filter option. The ID and name are fixed by the constructor and have no
 * setters; only the selection flag changes afterwards.
 */
public class AreaBean {

    /**
     * Read through getareaID, with a lower-case "a", as the callers spell it.
     */
    private String areaID="";
    private String name="";
    private boolean isSelected=false;

    public AreaBean(String areaID, String name, boolean selected) {
        this.areaID = areaID;
        this.name = name;
        this.isSelected = selected;
    }

    public String getareaID() {
        return areaID;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
