package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cricket picks game: weeks, matches with their results, the players' picks, and the points,
 * weekly and overall ranks computed from them. Every call must carry the header authKey (the app's
 * Constants.iplAuthKey); the how-to-play page is a plain web page.
 */
class IplApi {

    static final String AUTH_KEY = "galnelix-ipl-key";
    /** The weekID that stands for the whole season. */
    static final String OVERALL = "9999";

    static void register(final StubServer s) {
        s.route("UserAuthNGetHome", r -> {
            authorize(r);
            String userID = r.param("KEuserID");
            if (!userID.isEmpty() && s.find("iplPlayers", "KEuserID", userID) == null) {
                s.table("iplPlayers").put(StubServer.json("KEuserID", userID, "email", r.param("email"),
                        "Name", (r.param("firstName") + " " + r.param("lastName")).trim()));
            }
            JSONArray weeks = new JSONArray();
            String current = "";
            JSONArray all = s.table("iplWeeks");
            for (int i = 0; i < all.length(); i++) {
                JSONObject w = all.getJSONObject(i);
                weeks.put(StubServer.json("$id", String.valueOf(i + 1), "name", w.getString("name"),
                        "weekID", w.getString("weekID"), "isCurrent", w.getString("isCurrent"),
                        "isActive", w.getString("isActive")));
                if (w.getString("isCurrent").equals("1")) current = w.getString("weekID");
            }
            return week(s, userID, current).put("Weeks", weeks);
        });

        s.route("GetMatchesByWeek", r -> {
            authorize(r);
            return week(s, r.param("KEuserID"), r.param("weekID"));
        });

        s.route("GetLeaderBoardInfoByWeek", r -> {
            authorize(r);
            JSONArray board = new JSONArray();
            List<JSONObject> rows = standings(s, r.param("weekID"));
            for (int i = 0; i < rows.size(); i++) {
                board.put(new JSONObject(rows.get(i).toString()).put("$id", String.valueOf(i + 1)));
            }
            return StubServer.json("Leaderboard", board);
        });

        s.route("UpdateMatchByUser", r -> {
            authorize(r);
            String userID = r.param("KEuserID");
            String teamID = r.param("teamID");
            JSONObject match = s.find("iplMatches", "matchID", r.param("matchID"));
            if (userID.isEmpty() || match == null) {
                return StubServer.json("status", "error", "msg", "No such match");
            }
            if (!match.getString("status").equals("false") || !match.getString("winner_id").equals("0")) {
                return StubServer.json("status", "error", "msg", "Picks for this match are closed");
            }
            if (!teamID.equals(match.getString("team1_id")) && !teamID.equals(match.getString("team2_id"))) {
                return StubServer.json("status", "error", "msg", "That team does not play this match");
            }
            if (pick(s, userID, match.getString("matchID")) != null) {
                return StubServer.json("status", "error", "msg", "You have already picked a team for this match");
            }
            s.table("iplPicks").put(StubServer.json("KEuserID", userID, "matchID", match.getString("matchID"),
                    "teamID", teamID, "dateTime", StubServer.now()));
            return StubServer.json("status", "success");
        });

        s.route("HowToPlay_Results", r -> {
            StringBuilder html = new StringBuilder("<html><body><h2>How To Play</h2>"
                    + "<p>Pick the team you think will win each match of the week before the match starts. "
                    + "A pick cannot be changed once made. Each right pick earns the match's points; the "
                    + "leaderboard ranks players by their points for the week and for the season.</p>"
                    + "<h2>Results</h2><table>");
            JSONArray matches = s.table("iplMatches");
            for (int i = 0; i < matches.length(); i++) {
                JSONObject m = matches.getJSONObject(i);
                if (!m.getString("winner_id").equals("0")) {
                    html.append("<tr><td>Match #").append(m.getString("matchNo")).append("</td><td>")
                            .append(m.getString("desc")).append("</td><td>Won by ")
                            .append(teamName(s, m.getString("winner_id"))).append("</td></tr>");
                }
            }
            return html.append("</table></body></html>").toString();
        });
    }

    static void authorize(StubServer.Request r) {
        if (!AUTH_KEY.equals(r.headers.get("authkey"))) {
            throw new SecurityException("authKey missing or wrong");
        }
    }

    /** A week's (or, for OVERALL, the season's) standings of the user and its matches as the user sees them. */
    static JSONObject week(StubServer s, String userID, String weekID) throws Exception {
        JSONObject weekRow = s.find("iplWeeks", "weekID", weekID);
        JSONArray matches = new JSONArray();
        JSONArray all = s.table("iplMatches");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (!weekID.equals(OVERALL) && !m.getString("weekID").equals(weekID)) continue;
            int team1 = 0, team2 = 0;
            for (JSONObject p : s.where("iplPicks", "matchID", m.getString("matchID"))) {
                if (p.getString("teamID").equals(m.getString("team1_id"))) team1++;
                else if (p.getString("teamID").equals(m.getString("team2_id"))) team2++;
            }
            int team1Perc = team1 + team2 == 0 ? 0 : Math.round(100f * team1 / (team1 + team2));
            int team2Perc = team1 + team2 == 0 ? 0 : 100 - team1Perc;
            JSONObject mine = pick(s, userID, m.getString("matchID"));
            String selected = mine == null ? "0" : mine.getString("teamID");
            String winner = m.getString("winner_id");
            matches.put(StubServer.json("$id", String.valueOf(matches.length() + 1), "match_id", m.getString("matchNo"),
                    "match_master_id", m.getString("matchID"), "desc", m.getString("desc"),
                    "match_date", m.getString("match_date"), "match_time", m.getString("match_time"),
                    "venue", m.getString("venue"), "status", m.getString("status"),
                    "points", !winner.equals("0") && winner.equals(selected) ? m.getString("points") : "0",
                    "team1", teamName(s, m.getString("team1_id")), "team2", teamName(s, m.getString("team2_id")),
                    "team1_id", m.getString("team1_id"), "team2_id", m.getString("team2_id"),
                    "team1_perc", String.valueOf(team1Perc), "team2_perc", String.valueOf(team2Perc),
                    "selected_team_id", selected, "winner_name", winner.equals("0") ? "" : teamName(s, winner),
                    "winner_id", winner));
        }
        JSONObject weekly = standing(s, userID, weekID);
        weekly.put("Name", weekRow == null ? "" : weekRow.getString("name"));
        return StubServer.json("Standings", StubServer.json("weekStandings", weekly,
                "overallStandings", standing(s, userID, OVERALL)), "Matches", matches);
    }

    /** The user's points and rank in a week, "0" and "-" for one who has not played. */
    static JSONObject standing(StubServer s, String userID, String weekID) throws Exception {
        for (JSONObject row : standings(s, weekID)) {
            if (row.getString("KEuserID").equals(userID)) {
                return StubServer.json("Points", row.getString("Points"), "Rank", row.getString("Rank"));
            }
        }
        return StubServer.json("Points", "0", "Rank", "-");
    }

    /** Every player with the points of the right picks in the week, best first, ties sharing a rank. */
    static List<JSONObject> standings(StubServer s, String weekID) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray players = s.table("iplPlayers");
        for (int i = 0; i < players.length(); i++) {
            JSONObject player = players.getJSONObject(i);
            int points = 0;
            for (JSONObject p : s.where("iplPicks", "KEuserID", player.getString("KEuserID"))) {
                JSONObject m = s.find("iplMatches", "matchID", p.getString("matchID"));
                if (m != null && (weekID.equals(OVERALL) || m.getString("weekID").equals(weekID))
                        && p.getString("teamID").equals(m.getString("winner_id"))) {
                    points += m.getInt("points");
                }
            }
            rows.add(StubServer.json("KEuserID", player.getString("KEuserID"), "Name", player.getString("Name"),
                    "Points", String.valueOf(points)));
        }
        rows.sort((a, b) -> {
            int byPoints = Integer.compare(Integer.parseInt(b.optString("Points")), Integer.parseInt(a.optString("Points")));
            return byPoints != 0 ? byPoints : a.optString("Name").compareTo(b.optString("Name"));
        });
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && rows.get(i).getString("Points").equals(rows.get(i - 1).getString("Points"));
            rows.get(i).put("Rank", tie ? rows.get(i - 1).getString("Rank") : String.valueOf(i + 1));
        }
        return rows;
    }

    static JSONObject pick(StubServer s, String userID, String matchID) {
        for (JSONObject p : s.where("iplPicks", "KEuserID", userID)) {
            if (p.optString("matchID").equals(matchID)) return p;
        }
        return null;
    }

    static String teamName(StubServer s, String teamID) {
        JSONObject team = s.find("iplTeams", "teamID", teamID);
        return team == null ? "" : team.optString("name");
    }
}
