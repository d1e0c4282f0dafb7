/*
 * Holds one match record as flat String properties: IDs, date and time, description, venue, both
 * teams with their IDs, winner, points, a selected team ID, two percentage values and a status.
 * Every field starts as an empty string, so no getter returns null unless a caller has stored
 * null. Nothing here relates fields to each other; for example, the winner ID is not checked
 * against either team ID.
 */
package in.galnelix.beans;

public class IPLMatchBeans {

    private String  id="";
    private String match_id="";
    /**
     * Date and time live in separate fields, match_date and match_time, with no parsing or format
     * check.
     */
    private String match_date="";
    private String desc="";
    private String venue="";
    private String team1_id="";
    private String team1="";
    private String team2_id="";
    private String team2="";
    private String winner_id="";
    private String winner_name="";
    /**
     * Points are text; scoring arithmetic needs parsing, for example Integer.parseInt on "10"
     * gives 10, while parsing the default "" throws NumberFormatException.
     */
    private String points="";
    /**
     * Stored independently of team1_id and team2_id; matching a selection to a team is a string
     * comparison left to callers.
     */
    private String selected_team_id="";
    /**
     * Percentages are text with no range check, so team1_perc and team2_perc need not add up to
     * 100; "60" and "40" are stored exactly as given.
     */
    private String team1_perc="";
    private String team2_perc="";
    private String status="";
    private String match_master_id="";
    private String match_time="";

    /**
     * Explicit no-argument constructor; the field initializers already supply every default.
     */
    public IPLMatchBeans(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMatch_date() {
        return match_date;
    }

    public void setMatch_date(String match_date) {
        this.match_date = match_date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTeam1_id() {
        return team1_id;
    }

    public void setTeam1_id(String team1_id) {
        this.team1_id = team1_id;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2_id() {
        return team2_id;
    }

    public void setTeam2_id(String team2_id) {
        this.team2_id = team2_id;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getWinner_id() {
        return winner_id;
    }

    public void setWinner_id(String winner_id) {
        this.winner_id = winner_id;
    }

    public String getWinner_name() {
        return winner_name;
    }

    public void setWinner_name(String winner_name) {
        this.winner_name = winner_name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSelected_team_id() {
        return selected_team_id;
    }

    public void setSelected_team_id(String selected_team_id) {
        this.selected_team_id = selected_team_id;
    }

    public String getTeam1_perc() {
        return team1_perc;
    }

    public void setTeam1_perc(String team1_perc) {
        this.team1_perc = team1_perc;
    }

    public String getTeam2_perc() {
        return team2_perc;
    }

    public void setTeam2_perc(String team2_perc) {
        this.team2_perc = team2_perc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMatch_master_id() {
        return match_master_id;
    }

    public void setMatch_master_id(String match_master_id) {
        this.match_master_id = match_master_id;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

}
