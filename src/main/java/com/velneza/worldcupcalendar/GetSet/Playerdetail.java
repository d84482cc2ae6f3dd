package com.velneza.worldcupcalendar.GetSet;

/**
 * One player of a squad and the position header he is listed under.
 */
public class Playerdetail {
    private String strPlayerName, strHeaderName;

    public String getStrPlayerName() { return strPlayerName; }
    public void setStrPlayerName(String strPlayerName) { this.strPlayerName = strPlayerName; }
    public String getStrHeaderName() { return strHeaderName; }
    public void setStrHeaderName(String strHeaderName) { this.strHeaderName = strHeaderName; }
}
