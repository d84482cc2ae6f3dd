package com.velneza.worldcupcalendar.GetSet;

import java.util.ArrayList;

/**
 * One group's table: its header name and the team rows in standing order.
 */
public class ResultPointDetail {
    private String strheadername;
    private ArrayList<PointsDetail> arrPoint;

    public String getStrheadername() { return strheadername; }
    public void setStrheadername(String strheadername) { this.strheadername = strheadername; }
    public ArrayList<PointsDetail> getArrPoint() { return arrPoint; }
    public void setArrPoint(ArrayList<PointsDetail> arrPoint) { this.arrPoint = arrPoint; }
}
