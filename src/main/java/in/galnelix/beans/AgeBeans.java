/*
 * Holds an age range text, its ID and a selected flag behind plain getters and setters, with no
 * validation or logic linking them.
 */
package in.galnelix.beans;

public class AgeBeans {

    private String ageRange="";
    private String ageRangeID="";
    /**
     * Primitive boolean, so it starts false and can never be null.
     */
    private boolean isSelected=false;

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getAgeRangeID() {
        return ageRangeID;
    }

    public void setAgeRangeID(String ageRangeID) {
        this.ageRangeID = ageRangeID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
