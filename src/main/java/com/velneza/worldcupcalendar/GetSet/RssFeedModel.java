/*
 * Carries a news or app entry's five strings and flattens them into a Parcel and back.
 * writeToParcel writes the fields, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.velneza.worldcupcalendar.GetSet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item (or one app of the "our apps" list). Parcelable so it can travel as an Intent
 * extra.
 */
public class RssFeedModel implements Parcelable {
    public String title;
    public String link;
    public String description;
    public String date;
    public String url;

    public RssFeedModel(String title, String link, String description, String date, String url) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.date = date;
        this.url = url;
    }

    /**
     * The reads follow the order writeToParcel uses: title, link, description, date, url. Changing
     * one order without the other moves values into the wrong fields.
     */
    protected RssFeedModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Returns zero because only strings are written and no file descriptors.
        return 0;
    }

    /**
     * Android unmarshals Parcelable objects through this static field, so it must stay public and
     * named CREATOR.
     */
    public static final Creator<RssFeedModel> CREATOR = new Creator<RssFeedModel>() {
        @Override
        public RssFeedModel createFromParcel(Parcel in) {
            return new RssFeedModel(in);
        }

        @Override
        public RssFeedModel[] newArray(int size) {
            return new RssFeedModel[size];
        }
    };
}
