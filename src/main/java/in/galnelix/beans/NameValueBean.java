package in.galnelix.beans;

/**
 * Holds a name and value pair, with a selection flag for filter lists. The flag is read through
 * getSelected, not isSelected.
 */
public class NameValueBean {

    private String name="";
    private String value="";
    /**
     * Defaults to false, so a new pair starts unselected.
     */
    private boolean selected=false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
