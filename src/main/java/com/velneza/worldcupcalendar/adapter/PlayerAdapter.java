/*
 * Shows player names in a sticky-header list, grouping rows by the first character of each
 * player's header name. getHeaderId returns that character's code, and getHeaderView draws the
 * full header name for a group. getView inflates a new row on every call and fills in the player
 * name.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.worldcupcalendar.GetSet.Playerdetail;
import com.velneza.worldcupcalendar.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PlayerAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {
    private LayoutInflater inflater;
    List<Playerdetail> arrPlayerdetail;

    Activity activity;

    public PlayerAdapter(Activity activity,
                         List<Playerdetail> arrPlayerdetail) {

        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        this.arrPlayerdetail = arrPlayerdetail;

    }

    @Override
    public int getCount() {

        return arrPlayerdetail.size();
    }

    /**
     * Returns the position, not the Playerdetail.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.header_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        if (position <= arrPlayerdetail.size()) {
            // Concatenating with an empty string shows a null header name as the text "null".
            String headerName = "" + arrPlayerdetail.get(position).getStrHeaderName();
            holder.text.setText(headerName);
        }
        return convertView;
    }

    public class Holder {

        TextView playertxt;
    }

    /**
     * A header name such as "Defenders" gives 68 ('D'), so adjacent players whose header names
     * share that first character share one header. An empty header name makes subSequence throw.
     */
    @Override
    public long getHeaderId(int position) {
        return arrPlayerdetail.get(position).getStrHeaderName().subSequence(0, 1).charAt(0);

    }

    /**
     * convertView is ignored and the Holder is not stored, so every call inflates a row and looks
     * up its view again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.player_namelayout, null);
        holder.playertxt = (TextView) rowView.findViewById(R.id.playertxt);

        Playerdetail playerdetail = arrPlayerdetail.get(position);
        holder.playertxt.setText(playerdetail.getStrPlayerName());
        return rowView;
    }

    class HeaderViewHolder {
        TextView text;
    }

}
