/*
 * A mutable holder for one match; the matchday parser fills it and the match adapter reads it.
 */
package de.lorvara.app.spieltage;

import org.joda.time.DateTime;

/**
 * One match of a matchday. The goals are null until the match has a final result.
 */
public class MatchdayItem {

    private String team1;
    private String team2;
    private DateTime kickOff;
    /**
     * Integer, not int, so that null can mean no result, while 0 stays a real score. The parser
     * always sets both goals together, which is why the adapter checks only team 1's value.
     */
    private Integer goalsTeam1;
    private Integer goalsTeam2;

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public DateTime getKickOff() {
        return kickOff;
    }

    public void setKickOff(DateTime kickOff) {
        this.kickOff = kickOff;
    }

    public Integer getGoalsTeam1() {
        return goalsTeam1;
    }

    public void setGoalsTeam1(Integer goalsTeam1) {
        this.goalsTeam1 = goalsTeam1;
    }

    public Integer getGoalsTeam2() {
        return goalsTeam2;
    }

    public void setGoalsTeam2(Integer goalsTeam2) {
        this.goalsTeam2 = goalsTeam2;
    }
}
