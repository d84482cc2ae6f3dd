/*
 * Binds a RecyclerView of news items, each showing an image loaded by Glide plus a title and
 * description from one RssFeedModel. The holder keeps only the row's root view, so
 * onBindViewHolder looks up the child views again on every bind. A tap on the row's action
 * container opens ShowFullNewsActivity with that row's model.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneza.worldcupcalendar.GetSet.RssFeedModel;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.ShowFullNewsActivity;

import java.util.Calendar;
import java.util.List;

public class RssFeedListAdapter extends
        RecyclerView.Adapter<RssFeedListAdapter.FeedModelViewHolder> {

    private List<RssFeedModel> mRssFeedModels;
    private Calendar calendar;
    private Activity act;


    /**
     * The list is stored as given, not copied, so later changes made by the caller alter what
     * getItemCount and onBindViewHolder read.
     */
    public RssFeedListAdapter(List<RssFeedModel> rssFeedModels, Activity act) {

        this.mRssFeedModels = rssFeedModels;
        calendar = Calendar.getInstance();
        this.act = act;
    }

    @NonNull
    @Override
    public RssFeedListAdapter.FeedModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rssFeedView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rss_feed, parent, false);
        return new FeedModelViewHolder(rssFeedView);
    }

    @Override
    public void onBindViewHolder(@NonNull RssFeedListAdapter.FeedModelViewHolder holder, int position) {
        // A position at or past the list end returns early and leaves the holder's previous
        // content in place.
        if (position >= mRssFeedModels.size()) {
            return;
        }
        final RssFeedModel rssFeedModel = mRssFeedModels.get(position);

        Log.e("onBindViewHolder", "rssFeedModel:" + rssFeedModel.url);

        // The launcher icon shows while the image at url loads, and DiskCacheStrategy.ALL keeps
        // both the original and the transformed image in the disk cache.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(act).load(rssFeedModel.url).apply(requestOptions).into(
                (ImageView) holder.rssFeedView.findViewById(R.id.imgnews));

        ((TextView) holder.rssFeedView.findViewById(R.id.titleText))
                .setText(rssFeedModel.title);

        ((TextView) holder.rssFeedView.findViewById(R.id.titleDesc))
                .setText(rssFeedModel.description);

        ((RelativeLayout) holder.rssFeedView.findViewById(R.id.action_container)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole model goes into the "MyClass" extra, and putExtra accepts it only if
                // RssFeedModel is Serializable or Parcelable. The localized Summary string goes
                // under "title_h".
                act.startActivity(new Intent(act, ShowFullNewsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("MyClass", rssFeedModel)
                        .putExtra("title_h", act.getResources().getString(R.string.Summary)));
            }
        });


    }

    @Override
    public int getItemCount() {
        return mRssFeedModels.size();
    }


    public static class FeedModelViewHolder extends RecyclerView.ViewHolder {

        private View rssFeedView;

        public FeedModelViewHolder(View rssFeedView) {
            super(rssFeedView);
            this.rssFeedView = rssFeedView;
        }
    }

}
