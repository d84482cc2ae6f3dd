/*
 * Holds the server endpoint addresses as public static strings that the other code reads directly.
 * Several end in "?" so callers can append query parameters. calinfo already contains the language
 * and country of the default locale, evaluated once when the class initializes, so a later locale
 * change is not reflected in it.
 */
package com.velneza.worldcupcalendar.utilss;

import java.util.Locale;

public class WebServices {

    public static String groupteammatches = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_group_matches_list.php";
    public static String ourapps = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_other_apps.php?";
    /**
     * The locale parts are joined in when the class loads, not per request.
     */
    public static String calinfo = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_competition_history.php?lang=" + Locale.getDefault().getLanguage() + "&locale=" +Locale.getDefault().getCountry();
    public static String newsfeed = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_news_feed.php?";
    public static String groupteampoints = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_group_stats.php";
    public static String knockoutapi = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_stage_2_matches_list.php";
    public static String playerapi = "https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_all_players.php";
    public static String registerid = " https://www.sportsapps.example/android/register_token.php?";
    public static String register = "https://www.sportsapps.example/android/register_token.php?";

}
