package com.velneza.worldcupcalendar.GetSet;

/**
 * A header row of the sticky-header list; only its prefix text is shown.
 */
public class GroupItemHeader {
    private String prefix;

    public String getPrefix() { return prefix; }
}
