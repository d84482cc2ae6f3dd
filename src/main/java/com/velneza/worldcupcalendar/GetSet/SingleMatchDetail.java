package com.velneza.worldcupcalendar.GetSet;

import java.util.Date;

/**
 * One group match: date, home and away team ids, result, venue index and group. Sorting puts the
 * earliest match first.
 */
public class SingleMatchDetail implements Comparable<SingleMatchDetail> {
    private Date d;
    private String hi, ai, r, v, group;

    public Date getD() { return d; }
    public void setD(Date d) { this.d = d; }
    public String getHi() { return hi; }
    public void setHi(String hi) { this.hi = hi; }
    public String getAi() { return ai; }
    public void setAi(String ai) { this.ai = ai; }
    public String getR() { return r; }
    public void setR(String r) { this.r = r; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }

    @Override
    public int compareTo(SingleMatchDetail o) {
        return d.compareTo(o.getD());
    }
}
