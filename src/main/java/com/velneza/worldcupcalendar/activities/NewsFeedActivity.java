/*
 * Shows a list of news items parsed from an RSS feed, with a bottom dialog for choosing the news
 * language. The chosen language is kept as an index string in langstr and in the "language"
 * preference, and that index picks a code from list_shorArry, which lines up position by position
 * with the display names in list. FetchFeedTask1 downloads the feed for that code, caches the raw
 * text in shared preferences, and storedPreference reparses the cache through parseFeed into
 * mFeedModelList. The list is bound to the RecyclerView only when a fetch finishes, whether or not
 * it succeeded, so a failed download still shows the last cached items.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.RssFeedModel;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.RssFeedListAdapter;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;
import com.velneza.worldcupcalendar.wheelpicker.WheelPicker;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsFeedActivity extends Activity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced, not filled, by storedPreference; it stays empty while no feed has been cached, so
     * the adapter then shows no rows.
     */
    private List<RssFeedModel> mFeedModelList = new ArrayList<>();
    private TextView headeTitle;
    private PreferenceManager preferenceManager;
    RssFeedListAdapter rssFeedListAdapter;
    ImageView settings_img;
    private SharedPreferences sharedpreferences;
    /**
     * Display names for the picker; entry i must describe the code at index i of list_shorArry,
     * because the picker position is used directly as an index into that list.
     */
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list_shorArry = new ArrayList<>();
    /**
     * Holds a position in list_shorArry as a decimal string, for example "6" for "en", not a
     * language code; it is passed to Integer.parseInt wherever it is used, and onCreate replaces
     * this initial value before any of those parses.
     */
    private String langstr = "en";
    /**
     * Picker position chosen in the dialog; it becomes langstr only when Done is pressed.
     */
    private int SelectedIndex = 0;
    /**
     * Builds and shows the language picker as a bottom-anchored dialog filled from list; Done
     * saves the wheel position and refetches the feed, Cancel only closes the dialog.
     */
    public void customDialog() {
        final Dialog dialog = new Dialog(this);
        final WheelPicker lang_wheel_picker;
        TextView txt_done, txt_cancel;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_language);

         lang_wheel_picker = dialog.findViewById(R.id.lang_wheel_picker);
         txt_done = dialog.findViewById(R.id.txt_ok);
         txt_cancel = dialog.findViewById(R.id.txt_cancel);
        lang_wheel_picker.setData(list);
        lang_wheel_picker.setCurved(false);
        lang_wheel_picker.setIndicator(true);
        lang_wheel_picker.setCurtainColor(getResources().getColor(R.color.white));
        lang_wheel_picker.setItemTextColor(getResources().getColor(R.color.white));
        lang_wheel_picker.setIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        lang_wheel_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Only changes when the wheel reports a selection, so Done without scrolling
                // keeps the saved position that the dialog opened with.
                SelectedIndex = position;
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the fetch starts, so the progress loader shown by
                // onPreExecute is not covered by it.
                dialog.dismiss();

                // The bound check keeps the stored index usable as a list_shorArry position; the
                // fetch below runs whether or not it passed.
                if (SelectedIndex < list_shorArry.size()) {
                    langstr = String.valueOf(SelectedIndex);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("language", "" + SelectedIndex);
                    editor.apply();
                }

                // Refetches even when the language did not change, so Done always reloads the
                // feed.
                new FetchFeedTask1().execute((Void) null);


            }
        });
        // Parses the saved index, for example "6" becomes 6, the English row.
        SelectedIndex = Integer.parseInt(langstr);
        // The runnable is posted 100 ms later on the main thread, so it runs only after
        // dialog.show() below has returned.
        final Handler handler = new Handler();

        final Runnable r = new Runnable() {
            public void run() {
                lang_wheel_picker.setSelectedItemPosition(Integer.parseInt(langstr));
            }
        };

        handler.postDelayed(r, 100);


        // Full width, content height, anchored to the bottom with a transparent background and the
        // DialogAnimation style.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);

        dialog.show();
    }
    /**
     * Fills the two parallel language lists, picks the language, sets up the header and banner ad,
     * then parses the cached feed and starts a download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        list.add("Français (French)");
        list.add("Español (Spanish)");
        list.add("Deutsch (German)");
        list.add("Italiano (Italian)");
        list.add("日本語 (Japanese)");
        list.add("Română (Romanian)");
        list.add("English (English)");
        list.add("Русский (Russian)");
        list.add("Português (Portuguese)");
        list.add("Nederlands (Dutch)");
        list.add("한국어 (Korean)");
        list.add("العربية (Arabic)");
        list.add("简体中文 (Chinese)");
        list.add("Svenska (Swedish)");
        list.add("Dansk (Danish)");
        list.add("Polskie (Polish)");
        list.add("Türk (Turkish)");
        list.add("Hrvatski (Croatian)");
        list.add("Српски (Serbian)");
        list.add("ไทย (Thailand)");
        list.add("Tiếng Việt (Vietnamese)");
        list.add("Bahasa Indonesia (Indonesian)");
        list.add("Ελληνικά (Greek)");






        // Codes in the same order as list; both lists hold 23 entries.
        list_shorArry.add("fr");
        list_shorArry.add("es");
        list_shorArry.add("de");
        list_shorArry.add("it");
        list_shorArry.add("ja");
        list_shorArry.add("ro");
        list_shorArry.add("en");
        list_shorArry.add("ru");
        list_shorArry.add("pt");
        list_shorArry.add("nl");
        list_shorArry.add("ko");
        list_shorArry.add("ar");
        list_shorArry.add("zh-Hans");
        list_shorArry.add("sv");
        list_shorArry.add("da");
        list_shorArry.add("pl");
        list_shorArry.add("tr");
        list_shorArry.add("hr");
        list_shorArry.add("sr");
        list_shorArry.add("th");
        list_shorArry.add("vi");
        list_shorArry.add("id");
        list_shorArry.add("el");

        // Only the language part of the default locale is compared, so a device in de_AT matches
        // "de" at index 2, while a Chinese device gives "zh", which does not equal "zh-Hans", and
        // falls through to English.
        String systemLanguage = Locale.getDefault().getLanguage().toString();
        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        // An empty value means no language has been chosen yet; a saved value is used as it is.
        langstr = sharedpreferences.getString("language", "");
        if(langstr.equalsIgnoreCase("")){
            for (int l = 0;l<list_shorArry.size();l++)
            {
                if(list_shorArry.get(l).equalsIgnoreCase(systemLanguage)){

                    langstr = String.valueOf(l);
                    break;
                }

            }
            if(langstr.equalsIgnoreCase("")){

                // Index 6 is "en" in list_shorArry.
                langstr = "6";
            }

        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        headeTitle = (TextView) findViewById(R.id.headerTitle);
        settings_img = (ImageView) findViewById(R.id.settings_img);
        headeTitle.setText(getResources().getString(R.string.News));
        // Done before the fetch below, whose onPreExecute calls Utils' progress loader.
        Utils.getInstance().setActivity(this);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        preferenceManager = new PreferenceManager(getApplicationContext());
        Log.e("Test Deep$$","Device getLanguage:"+Locale.getDefault().getLanguage().toString());
        AdView mAdView = (AdView) findViewById(R.id.bannerView);
        // A banner ad is requested only when the pro flag is false; otherwise the view is hidden.
        if (preferenceManager.getIsPro() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        // Parses any cached feed into mFeedModelList; nothing appears yet because the adapter is
        // set only in FetchFeedTask1.onPostExecute.
        storedPreference();
        new FetchFeedTask1().execute((Void) null);
        settings_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog();
            }
        });
    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Downloads the feed on a worker thread, caches the raw text and reparses it; the progress
     * loader shown in onPreExecute is hidden in onPostExecute on success and on failure.
     */
    private class FetchFeedTask1 extends AsyncTask<Void, Void, Boolean> {

        private String urlLink;

        @Override
        protected void onPreExecute() {
            Utils.getInstance().showProgressLoader();
            // Built on the main thread from the current langstr; for index 6 on a device in fr_FR
            // the query ends "lang=fr&locale=fr_FR&newsLanguage=en".
            urlLink = WebServices.newsfeed + "lang=" + Locale.getDefault().getLanguage().toString() + "&locale=" + URLEncoder.encode(Locale.getDefault().toString()) + "&newsLanguage=" +  list_shorArry.get(Integer.parseInt(langstr)).toString();
            Log.e("...", "Last Item Wow !:" + urlLink);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // An empty link returns false without a request.
            if (TextUtils.isEmpty(urlLink))
                return false;
            try {
                if (!urlLink.startsWith("http://") && !urlLink.startsWith("https://"))
                    urlLink = "http://" + urlLink;
                URL url = new URL(urlLink);
                InputStream inputStream = url.openConnection().getInputStream();
                Log.e("inputStream", inputStream.toString());
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder builder = new StringBuilder();
                try {
                    // readLine drops the line endings, so "\n" is appended back after each line;
                    // the bytes are decoded with the platform default charset, UTF-8 on Android.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line).append("\n");
                    }
                } finally {
                    // Closing the reader closes the connection's stream, after a read error too.
                    reader.close();
                }
                // commit blocks until the text is written, which happens here off the main thread;
                // storedPreference then rereads and parses the new text.
                SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
                prefsEditor.putString(Utils.newsfeed, builder.toString());
                prefsEditor.commit();
                // Parsing runs here on the worker thread, so onPostExecute only has to bind the
                // list.
                storedPreference();

                Log.e("mFeedModelList", "doInBackgroun:" + mFeedModelList.size());
                return true;
            } catch (IOException e) {
                Log.e("", "Error", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A new adapter is built each time over whatever mFeedModelList holds; success is not
            // checked, so after a failure the last cached items are shown again.
            rssFeedListAdapter = new RssFeedListAdapter(mFeedModelList, NewsFeedActivity.this);
            mRecyclerView.setAdapter(rssFeedListAdapter);
            Utils.getInstance().dismissProgressLoader();
        }
    }

    /**
     * Walks the XML tags and collects title, link, description, enclosure url and pubDate into
     * variables that persist across tags; an RssFeedModel is emitted once title, link, description
     * and image url are all set while inside an item, and the stream is closed when parsing ends,
     * even on error.
     */
    public List<RssFeedModel> parseFeed(InputStream inputStream) throws XmlPullParserException, IOException {
        String title = null;
        String link = null;
        String desc = null;
        String imageUrl = null;
        String pub = null;
        boolean isItem = false;
        List<RssFeedModel> items = new ArrayList<>();

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(inputStream, null);
            // Moves to the root element before the loop.
            xmlPullParser.nextTag();
            while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = xmlPullParser.getEventType();

                String name = xmlPullParser.getName();
                // Text and other events without a name are skipped.
                if (name == null)
                    continue;

                // End tags only clear the item flag; the collected fields are kept.
                if (eventType == XmlPullParser.END_TAG) {
                    if (name.equalsIgnoreCase("item")) {
                        isItem = false;
                    }

                    continue;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    // Entering an item only sets the flag; fields already collected, for example
                    // from the channel header, are not cleared here.
                    if (name.equalsIgnoreCase("item")) {
                        isItem = true;
                        continue;
                    }
                }

                // The url attribute is read while the parser still stands on the start tag.
                String url = xmlPullParser.getAttributeValue(null, "url");
                String text = "";
                // Moves past the start tag: for an element with text, the text is taken and the
                // parser goes on to its end tag; for an empty element such as an enclosure, text
                // stays "" and the parser now stands on its end tag.
                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                    text = xmlPullParser.getText();
                    xmlPullParser.nextTag();

                }

                if (name.equalsIgnoreCase("title")) {
                    title = text;
                } else if (name.equalsIgnoreCase("link")) {
                    link = text;
                } else if (name.equalsIgnoreCase("pubDate")) {

                    pub = text;
                } else if (name.equalsIgnoreCase("enclosure")) {
                    imageUrl = url;

                } else if (name.equalsIgnoreCase("description")) {
                    desc = text;
                }
                // For an item with title A, link L, description D and an enclosure with url U, the
                // model is built when the enclosure tag is read; pubDate is not required for this
                // and is not cleared afterwards, so a later item without one keeps the earlier
                // date.
                if (title != null && link != null && desc != null && imageUrl != null) {
                    if (isItem) {
                        // fromHtml strips markup and decodes entities, so "A &amp; B" becomes "A &
                        // B".
                        Spanned spannedTitle = Html.fromHtml(title);
                        Spanned spannedDesc = Html.fromHtml(desc);
                        String titl = spannedTitle.toString();
                        String des = spannedDesc.toString();
                        RssFeedModel item = new RssFeedModel(titl, link, des, pub, imageUrl);
                        items.add(item);
                    }

                    // The reset runs whether or not a model was added, so a complete set gathered
                    // outside an item is dropped.
                    title = null;
                    link = null;
                    desc = null;
                    imageUrl = null;
                    isItem = false;
                }
            }

            return items;
        } finally {
            inputStream.close();
        }
    }

    /**
     * Rebuilds mFeedModelList from the cached feed text; an empty cache leaves the list untouched,
     * while a parse error replaces it with an empty list because parseFeed throws before addAll
     * runs.
     */
    private void storedPreference() {

        String cachedFeed = sharedpreferences.getString(Utils.newsfeed, "");
        List<RssFeedModel> items = new ArrayList<>();
        if (!cachedFeed.equalsIgnoreCase("")) {
            InputStream inputStream = null;
            try {
                // The cached text is turned back into UTF-8 bytes for the pull parser, which is
                // given a null encoding and works the encoding out itself.
                inputStream = new ByteArrayInputStream(cachedFeed.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("inputStream", inputStream.toString());
            try {
                items.addAll(parseFeed(inputStream));
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }

            mFeedModelList = items;
        }
    }


}
