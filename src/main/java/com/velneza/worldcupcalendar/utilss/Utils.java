/*
 * Shared helper for the World Cup calendar screens, reached through one shared instance from
 * getInstance() or through static methods. setActivity must run first, since it builds the loading
 * dialog and stores the activity that getCountryFullname reads strings from. The team lookups take
 * a numeric string id and index into four tables that list the teams in the same order. Other
 * helpers build a device-describing news URL, convert match and news dates to and from text, and
 * test whether a string is alphanumeric.
 */
package com.velneza.worldcupcalendar.utilss;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.popupviews.WorldCupLoader;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Created when the class loads, so getInstance normally just returns this object; the locked
     * double check only builds a new one if the field is null.
     */
    private static Utils singleton = new Utils();
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PREFS_PROPERTY_APP_VERSION = "prefspropertyappversion";
    public static final String PREF_DEVICE_TOKEN = "prefdevicekey";
    public static String currentteammatch = "currentteammatch";
    public static String newsfeed = "newsfeed";
    public static String teamposints = "teampoints";
    public static String groupdata = "groupstagedata";
    public static String knocoutdata = "knocoutdata";
    public static String playerdata = "playerdata";
    public static String gcmid = "YOUR_GCM_SENDER_ID";
    public static String group = "Group";
    public static String knockout = "KnocOut";
    public static String header = "header";
    public static String matchgroup = "matchgroup";
    public static String matchknocout = "matchknocout";
    private WorldCupLoader worldCupLoader;
    private Activity activity;

    //Get instance of the clss
    public static Utils getInstance() {
        if (singleton == null) {
            synchronized (Utils.class) {
                if (singleton == null) {
                    singleton = new Utils();
                }
            }
        }
        return singleton;
    }

    /**
     * Stores the activity and builds a new loader dialog bound to it with a transparent window
     * background. Until this runs, the loader stays null, so showProgressLoader and
     * dismissProgressLoader do nothing, and getCountryFullname fails on the null activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        worldCupLoader = new WorldCupLoader(activity);
        worldCupLoader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

//it checks the actual version of app..
    public static int getVersion(Context context) {
        int v = 0;
        try {
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return v;
    }

    // You can receive the mini new url....
    public static String getMiniNewsURL(Context context) {
        Locale defaultLocale = Locale.getDefault();
        String url = null;
        String udid = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (udid == null)
            udid = "";
        String version = "" + Utils.getVersion(context);
        url = "http://www.sportsapps.example/android/apps/world_cup_calendar_2018/mini_news_page.php" + "?app=" + context.getPackageName();
        url += "&version=" + version;
        url += "&lang=" + defaultLocale.getLanguage();
        url += "&locale=" + URLEncoder.encode(defaultLocale.toString());
        url += "&udid=" + udid;
        url += "&size=" + URLEncoder.encode(deviceSize(context));
        url += "&density=" + getDensity(context);
        url += "&currency=" + NumberFormat.getInstance().getCurrency();
        url += "&apiLevel=" + Build.VERSION.SDK_INT;
        url += "&width=" + deviceDimensions(context).x;
        url += "&height=" + deviceDimensions(context).y;
        Log.e("TestURL", url);
        return url;

    }

    // device size
    public static String deviceSize(Context context) {
        String size = "Normal";
        // Masking keeps only the size bits of screenLayout. Normal and undefined sizes both fall
        // to the default and keep "Normal".
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                size = "Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                size = "Small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                size = "Extra Large";
                break;
            default:
                break;
        }
        return size;
    }

    // depending of the  density it will return the data....
    public static String getDensity(Context context) {
        // Only the six named density constants map to a bucket label; any other dpi value, such as
        // 420, returns the empty string.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String density = "";
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                density = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = "hpdi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "xxxhdpi";
                break;
            default:
                break;
        }

        return density;
    }

    public static Point deviceDimensions(Context context) {
        // Reads the pixel size of the default display from the window manager and returns it as a
        // Point, with x as width and y as height.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

    /**
     * Shows the loader and makes it non-cancelable so the user cannot dismiss it. Any exception
     * from show() is ignored, so a failed show leaves no error for the caller.
     */
    public void showProgressLoader() {
        if (worldCupLoader != null) {
            try {
                worldCupLoader.show();
                worldCupLoader.setCancelable(false);

            } catch (Exception e) {
            }
        }

    }

    /**
     * Unlike showProgressLoader, the dismiss call is not wrapped in a try block, so an exception
     * from dismiss() reaches the caller.
     */
    public void dismissProgressLoader() {
        if (worldCupLoader != null) {
            worldCupLoader.dismiss();

        }

    }

    /**
     * The id is parsed as a zero-based index into the twelve venues: "0" gives "Luzhniki Stadium,
     * Moscow" and "11" gives "Ekaterinburg Arena". A non-numeric id throws NumberFormatException,
     * and an index outside 0 to 11 throws IndexOutOfBoundsException.
     */
    public String getVenues(String id) {
        List<String> venues = new ArrayList<>();
        venues.add("Luzhniki Stadium, Moscow");
        venues.add("Spartak Stadium, Moscow");
        venues.add("Saint Petersburg Stadium");
        venues.add("Kaliningrad Stadium");
        venues.add("Kazan Arena");
        venues.add("Nizhny Novgorod Stadium");
        venues.add("Samara Arena");
        venues.add("Volgograd Arena");
        venues.add("Mordovia Arena, Saransk");
        venues.add("Rostov Arena");
        venues.add("Fisht Stadium, Sochi");
        venues.add("Ekaterinburg Arena");

        return venues.get(Integer.parseInt(id));
    }


    /**
     * The team id is a zero-based index into thirty-two codes, so "0" gives "RUS" and "31" gives
     * "JPN". This order must match getCountryFullname, getFlag and getAudioNAme, because the same
     * id is used with all four.
     */
    public String getShortTeamName(String id) {
        List<String> teamstuff = new ArrayList<>();
        teamstuff.add("RUS");
        teamstuff.add("KSA");
        teamstuff.add("EGY");
        teamstuff.add("URU");
        teamstuff.add("POR");
        teamstuff.add("ESP");
        teamstuff.add("MAR");
        teamstuff.add("IRN");
        teamstuff.add("FRA");
        teamstuff.add("AUS");
        teamstuff.add("PER");
        teamstuff.add("DEN");
        teamstuff.add("ARG");
        teamstuff.add("ISL");
        teamstuff.add("CRO");
        teamstuff.add("NGA");
        teamstuff.add("BRA");
        teamstuff.add("SUI");
        teamstuff.add("CRC");
        teamstuff.add("SRB");
        teamstuff.add("GER");
        teamstuff.add("MEX");
        teamstuff.add("SWE");
        teamstuff.add("KOR");
        teamstuff.add("BEL");
        teamstuff.add("PAN");
        teamstuff.add("TUN");
        teamstuff.add("ENG");
        teamstuff.add("POL");
        teamstuff.add("SEN");
        teamstuff.add("COL");
        teamstuff.add("JPN");
        return teamstuff.get(Integer.parseInt(id));
    }

    /**
     * Uses the same team order as getShortTeamName but resolves localized names from string
     * resources on each call. It therefore needs setActivity to have run first.
     */
    public String getCountryFullname(String id) {
        List<String> teamstuff = new ArrayList<>();
        teamstuff.add(activity.getResources().getString(R.string.TEAMDATA_COUNTRY_RUS));
        teamstuff.add(activity.getResources().getString(R.string.Saudi_Arabia));
        teamstuff.add(activity.getResources().getString(R.string.Egypt));
        teamstuff.add(activity.getResources().getString(R.string.Uruguay));
        teamstuff.add(activity.getResources().getString(R.string.Portugal));
        teamstuff.add(activity.getResources().getString(R.string.Spain));
        teamstuff.add(activity.getResources().getString(R.string.Morocco));
        teamstuff.add(activity.getResources().getString(R.string.Iran));
        teamstuff.add(activity.getResources().getString(R.string.France));
        teamstuff.add(activity.getResources().getString(R.string.Australia));
        teamstuff.add(activity.getResources().getString(R.string.Peru));
        teamstuff.add(activity.getResources().getString(R.string.Denmark));
        teamstuff.add(activity.getResources().getString(R.string.Argentina));
        teamstuff.add(activity.getResources().getString(R.string.Iceland));
        teamstuff.add(activity.getResources().getString(R.string.Croatia));
        teamstuff.add(activity.getResources().getString(R.string.Nigeria));
        teamstuff.add(activity.getResources().getString(R.string.Brazil));
        teamstuff.add(activity.getResources().getString(R.string.Switzerland));
        teamstuff.add(activity.getResources().getString(R.string.Costa_Rica));
        teamstuff.add(activity.getResources().getString(R.string.Serbia));
        teamstuff.add(activity.getResources().getString(R.string.Germany));
        teamstuff.add(activity.getResources().getString(R.string.Mexico));
        teamstuff.add(activity.getResources().getString(R.string.Sweden));
        teamstuff.add(activity.getResources().getString(R.string.Korea_Republic));
        teamstuff.add(activity.getResources().getString(R.string.Belgium));
        teamstuff.add(activity.getResources().getString(R.string.Panama));
        teamstuff.add(activity.getResources().getString(R.string.Tunisia));
        teamstuff.add(activity.getResources().getString(R.string.England));
        teamstuff.add(activity.getResources().getString(R.string.Poland));
        teamstuff.add(activity.getResources().getString(R.string.Senegal));
        teamstuff.add(activity.getResources().getString(R.string.Colombia));
        teamstuff.add(activity.getResources().getString(R.string.Japan));
        return teamstuff.get(Integer.parseInt(id));
    }

    /**
     * Returns a drawable resource ID rather than a string, indexed in the shared team order; for
     * example, "2" gives R.drawable.eg.
     */
    public int getFlag(String id) {
        List<Integer> teamstuff = new ArrayList<>();

        teamstuff.add(R.drawable.ru);
        teamstuff.add(R.drawable.sa);
        teamstuff.add(R.drawable.eg);
        teamstuff.add(R.drawable.uy);
        teamstuff.add(R.drawable.pt);
        teamstuff.add(R.drawable.es);
        teamstuff.add(R.drawable.ma);
        teamstuff.add(R.drawable.ir);
        teamstuff.add(R.drawable.fr);
        teamstuff.add(R.drawable.au);
        teamstuff.add(R.drawable.pe);
        teamstuff.add(R.drawable.dk);
        teamstuff.add(R.drawable.ar);
        teamstuff.add(R.drawable.is);
        teamstuff.add(R.drawable.hr);
        teamstuff.add(R.drawable.ng);
        teamstuff.add(R.drawable.br);
        teamstuff.add(R.drawable.ch);
        teamstuff.add(R.drawable.cr);
        teamstuff.add(R.drawable.rs);
        teamstuff.add(R.drawable.de);
        teamstuff.add(R.drawable.mx);
        teamstuff.add(R.drawable.se);
        teamstuff.add(R.drawable.kr);
        teamstuff.add(R.drawable.be);
        teamstuff.add(R.drawable.pa);
        teamstuff.add(R.drawable.tn);
        teamstuff.add(R.drawable.en);
        teamstuff.add(R.drawable.pl);
        teamstuff.add(R.drawable.sn);
        teamstuff.add(R.drawable.co);
        teamstuff.add(R.drawable.jp);

        return teamstuff.get(Integer.parseInt(id));
    }

    /**
     * Returns a lowercase two-letter name in the shared team order, matching the flag drawable
     * names; for example, "4" gives "pt".
     */
    public String getAudioNAme(String id) {
        List<String> teamstuff = new ArrayList<>();

        teamstuff.add("ru");
        teamstuff.add("sa");
        teamstuff.add("eg");
        teamstuff.add("uy");
        teamstuff.add("pt");
        teamstuff.add("es");
        teamstuff.add("ma");
        teamstuff.add("ir");
        teamstuff.add("fr");
        teamstuff.add("au");
        teamstuff.add("pe");
        teamstuff.add("dk");
        teamstuff.add("ar");
        teamstuff.add("is");
        teamstuff.add("hr");
        teamstuff.add("ng");
        teamstuff.add("br");
        teamstuff.add("ch");
        teamstuff.add("cr");
        teamstuff.add("rs");
        teamstuff.add("de");
        teamstuff.add("mx");
        teamstuff.add("se");
        teamstuff.add("kr");
        teamstuff.add("be");
        teamstuff.add("pa");
        teamstuff.add("tn");
        teamstuff.add("en");
        teamstuff.add("pl");
        teamstuff.add("sn");
        teamstuff.add("co");
        teamstuff.add("jp");


        return teamstuff.get(Integer.parseInt(id));
    }

    public Date getDate(String date) {
        // Expects twelve digits of year, month, day, hour and minute followed by an RFC 822 offset
        // such as "+0300". The offset in the text decides the instant, so a time at +0300 becomes
        // three hours earlier in UTC. On a parse failure, the stack trace is printed and null is
        // returned, so callers must handle null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmZ", Locale.US);

        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }
//converting date into string
    public String getStringDate(Date date) {
        // Formats with US day and month abbreviations in the device's default time zone, using a
        // 24-hour clock and two spaces before the time.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE dd MMM  HH:mm", Locale.US);

        return dateFormat2.format(date);
    }
//converting date
    public String getStringFornewsDate(Date date) {
        // Formats with a 12-hour clock and an AM/PM marker, in US English and the device's default
        // time zone.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd, yyyy, hh:mm a", Locale.US);
        return dateFormat2.format(date);

    }
//checking whether the string has letters and digits only, with at least one of each
    public boolean isAlphanumeric(String string) {

        // All three tests must pass: the string has a letter, has a digit, and contains nothing
        // but ASCII letters and digits. "abc123" passes. "abc" fails for having no digit, "ab-1"
        // fails on the hyphen, and the empty string fails the first test. A null argument throws
        // NullPointerException.
        if (string.matches(".*[A-Za-z].*")) {
            if (string.matches(".*[0-9].*")) {
                if (string.matches("[A-Za-z0-9]*")) {
                    System.out.println("Its Alphanumeric");
                    return true;
                }
            }
        }
        System.out.println("Its NOT Alphanumeric");
        return false;
    }

}
