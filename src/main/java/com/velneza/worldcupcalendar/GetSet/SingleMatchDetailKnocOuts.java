package com.velneza.worldcupcalendar.GetSet;

/**
 * One knockout match: the fields of a match, with the round's label (group) and the header text of
 * its list section.
 */
public class SingleMatchDetailKnocOuts extends SingleMatchDetail {
    private String strHeadername;

    public String getStrHeadername() { return strHeadername; }
    public void setStrHeadername(String strHeadername) { this.strHeadername = strHeadername; }
}
