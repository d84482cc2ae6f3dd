package com.velneza.worldcupcalendar.GetSet;

/**
 * One team's row in a group table: games played, won, drawn, lost, goals for and against, goal
 * difference and points, all kept as the text the server sent.
 */
public class PointsDetail {
    private String d, sn, a, f, id, l, p, pd, pts, w;

    public String getD() { return d; }
    public void setD(String d) { this.d = d; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getA() { return a; }
    public void setA(String a) { this.a = a; }
    public String getF() { return f; }
    public void setF(String f) { this.f = f; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getL() { return l; }
    public void setL(String l) { this.l = l; }
    public String getP() { return p; }
    public void setP(String p) { this.p = p; }
    public String getPd() { return pd; }
    public void setPd(String pd) { this.pd = pd; }
    public String getPts() { return pts; }
    public void setPts(String pts) { this.pts = pts; }
    public String getW() { return w; }
    public void setW(String w) { this.w = w; }
}
