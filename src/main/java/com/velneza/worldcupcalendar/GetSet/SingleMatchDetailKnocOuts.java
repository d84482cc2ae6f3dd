package com.velneza.worldcupcalendar.GetSet;

import java.util.Date;

/**
 * One knockout match, with the round's label (group) and the header text of its list section.
 */
public class SingleMatchDetailKnocOuts {
    private Date d;
    private String hi, ai, r, v, group, strHeadername;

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
    public String getStrHeadername() { return strHeadername; }
    public void setStrHeadername(String strHeadername) { this.strHeadername = strHeadername; }
}
