/*
 * Plain holder for six text fields, each with a getter and a setter. Nothing is parsed or checked,
 * so dates stay the strings they were set with, and a field never set reads back as null.
 */
package com.velneza.worldcupcalendar.GetSet;

/**
 * One row of the match calendar: a header, a group match day or a knockout round.
 */
public class MatchesDetail {
    /**
     * All six fields start null and are never converted here, so any caller that treats
     * strStartdate or strenddate as a date must parse it itself.
     */
    private String strmatchDay, strMatchDate, strStartdate, strenddate, strType, knocknoutid;

    public String getStrmatchDay() { return strmatchDay; }
    public void setStrmatchDay(String strmatchDay) { this.strmatchDay = strmatchDay; }
    public String getStrMatchDate() { return strMatchDate; }
    public void setStrMatchDate(String strMatchDate) { this.strMatchDate = strMatchDate; }
    public String getStrStartdate() { return strStartdate; }
    public void setStrStartdate(String strStartdate) { this.strStartdate = strStartdate; }
    public String getStrenddate() { return strenddate; }
    public void setStrenddate(String strenddate) { this.strenddate = strenddate; }
    public String getStrType() { return strType; }
    public void setStrType(String strType) { this.strType = strType; }
    public String getKnocknoutid() { return knocknoutid; }
    public void setKnocknoutid(String knocknoutid) { this.knocknoutid = knocknoutid; }
}
