package in.galnelix.beans;

/**
 * Holds one leaderboard row. Points and rank are strings, shown as given; the ID and user ID are
 * stored but have no getters.
 */
public class IPLLeaderBoardBeans {

    private String id="";
    private String name="";
    private String points="";
    private String rank="";
    private String ke_userID="";

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setKe_userID(String ke_userID) {
        this.ke_userID = ke_userID;
    }
}
