package in.galnelix.beans;

/**
 * Holds one sort option. The ID and selection flag are stored but have no getters.
 */
public class SortFilterBeans {

    private String filterID="";
    private String filterName="";
    private String param="";
    private boolean isSelected=false;

    public void setFilterID(String filterID) {
        this.filterID = filterID;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
