/*
 * Shows a list of app entries built from RssFeedModel objects. Row 0 always shows a fixed heading
 * view. Every later row shows an image loaded with Glide, a title, a description, and a tap target
 * that opens the entry's link through an ACTION_VIEW intent. The host Activity serves both as
 * Glide's lifecycle owner and as the starter of that intent.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneza.worldcupcalendar.GetSet.RssFeedModel;
import com.velneza.worldcupcalendar.R;

import java.util.Calendar;
import java.util.List;

public class DiscoverOurAppsListAdapter extends RecyclerView.Adapter<DiscoverOurAppsListAdapter.FeedModelViewHolder> {

    /**
     * The entry at index 0 is never shown, because row 0 always displays the heading; visible
     * entries start at index 1.
     */
    private List<RssFeedModel> mRssFeedModels;
    Activity act;
    Calendar calendar;

    public static class FeedModelViewHolder extends RecyclerView.ViewHolder {
        private View rssFeedView;

        public FeedModelViewHolder(View v) {
            super(v);
            rssFeedView = v;
        }
    }


    public DiscoverOurAppsListAdapter(List<RssFeedModel> rssFeedModels, Activity act) {
        mRssFeedModels = rssFeedModels;
        calendar = Calendar.getInstance();
        this.act = act;
    }

    @Override
    public FeedModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ourapps, parent, false);

        FeedModelViewHolder holder = new FeedModelViewHolder(itemView);

        return holder;

    }

    @Override
    public void onBindViewHolder(FeedModelViewHolder holder, int position) {
        if(position>=mRssFeedModels.size()){
            return;
        }
        // The heading and the entry views share one layout. Each branch sets both visibilities
        // because a recycled row may have shown the other state last time.
        if(position==0){
            holder.rssFeedView.findViewById(R.id.discoverourapps).setVisibility(View.VISIBLE);
            holder.rssFeedView.findViewById(R.id.ourapps_container).setVisibility(View.GONE);
        }else {
            holder.rssFeedView.findViewById(R.id.ourapps_container).setVisibility(View.VISIBLE);
            holder.rssFeedView.findViewById(R.id.discoverourapps).setVisibility(View.GONE);
            final RssFeedModel rssFeedModel = mRssFeedModels.get(position);
            Log.e("onBindViewHolder", "rssFeedModel:" + rssFeedModel.url);
            // The launcher icon is shown until the image arrives; DiskCacheStrategy.ALL keeps both
            // the downloaded image and the resized result in the disk cache.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL);

            // Because the load is tied to the Activity, Glide stops it when that Activity is
            // destroyed.
            Glide.with(act).load(rssFeedModel.url).apply(options).into(((ImageView) holder.rssFeedView.findViewById(R.id.imgnews)));

            ((TextView) holder.rssFeedView.findViewById(R.id.titleText)).setText(rssFeedModel.title);
            ((TextView) holder.rssFeedView.findViewById(R.id.titleDesc)).setText(rssFeedModel.description);

            ((RelativeLayout) holder.rssFeedView.findViewById(R.id.action_container)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is parsed as stored. The final local captured by this listener
                    // fixes the target to the entry bound here.
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rssFeedModel.link)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return (mRssFeedModels.size());
    }
}
