/*
 * Lists videos to pick from. Each row shows the formatted duration, a Glide frame loaded from the
 * file path, the name and the date taken. Tapping a row sends the file path back to the hosting
 * SelectVideoActivity through result, so the context given to the constructor must be that
 * activity. Two static helpers sit alongside the adapter: menu swaps the menu on a Toolbar, and
 * getDuration turns milliseconds into a clock string.
 */
package com.lanlevio.videocollagemaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.activity.SelectVideoActivity;
import com.lanlevio.videocollagemaker.model.Video;

import java.text.DateFormat;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    private ArrayList<Video> mVideos_vedio_adap;
    private Context mContext_vedio_adap;
    int framepos_vedio_adap;

    public class Holder extends RecyclerView.ViewHolder {
        private View clickable;
        private ImageView ivPreview;
        private TextView tvDuration;
        private TextView tvFileName;
        private TextView tvVideoDate;

        public Holder(View itemView) {
            super(itemView);
            this.clickable = itemView.findViewById(R.id.list_item_video_clicker);
            this.ivPreview = (ImageView) itemView.findViewById(R.id.list_item_video_thumb);
            this.tvDuration = (TextView) itemView.findViewById(R.id.list_item_video_duration);
            this.tvFileName = (TextView) itemView.findViewById(R.id.list_item_video_title);
            this.tvVideoDate = (TextView) itemView.findViewById(R.id.list_item_video_date);
        }
    }

    public VideoAdapter(Context context, ArrayList<Video> list, int pos) {
        this.mVideos_vedio_adap = list;
        this.mContext_vedio_adap = context;
        this.framepos_vedio_adap = pos;
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.mContext_vedio_adap).inflate(R.layout.list_item_published_video, parent, false));
    }

    public void onBindViewHolder(final Holder holder, final int position) {
        holder.tvDuration.setText(getDuration(this.mVideos_vedio_adap.get(position).videoDuration));
        Glide.with(this.mContext_vedio_adap).load(this.mVideos_vedio_adap.get(position).videoFullPath).into(holder.ivPreview);
        holder.tvFileName.setText(this.mVideos_vedio_adap.get(position).videoName);
        // Formatted as a date in the default locale's default date style.
        holder.tvVideoDate.setText(DateFormat.getDateInstance().format(this.mVideos_vedio_adap.get(position).dateTaken));
        holder.clickable.setOnClickListener(new View.OnClickListener() {
            // The cast requires the context passed to the constructor to be a SelectVideoActivity;
            // the path is read at tap time using the bind-time index.
            public void onClick(View view) {
                ((SelectVideoActivity) mContext_vedio_adap).result(mVideos_vedio_adap.get(position).videoFullPath);
            }
        });
    }

    public static void menu(Toolbar toolbar, int menuId, Toolbar.OnMenuItemClickListener listener) {
        // The menu is cleared first so the inflated items replace the earlier ones rather than
        // being added after them.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuId);
        toolbar.setOnMenuItemClickListener(listener);
    }

    /**
     * Takes milliseconds and returns "0" for anything under one second. Otherwise it returns
     * mm:ss, or hh:mm:ss once hours are nonzero. Example: 3725000 ms is 3725 s, giving hours 1,
     * minutes (3725 - 3600) / 60 = 2 and seconds 5, so the result is "01:02:05"; 65000 ms gives
     * "01:05".
     */
    public static String getDuration(long duration) {
        String ret = "0";
        if (duration >= 1000) {
            String format;
            long seconds = duration / 1000;
            long hours = seconds / 3600;
            // Minutes come from what is left after the whole hours are removed, and seconds from
            // what is left after both, so each field stays below 60.
            long minutes = (seconds - (3600 * hours)) / 60;
            seconds = seconds - (hours * 3600) - (60 * minutes);
            if (hours == 0) {
                format = "%02d:%02d";
            } else {
                format = "%02d:%02d:%02d";
            }
            if (hours == 0) {
                ret = String.format(format, minutes, seconds);
            } else {
                ret = String.format(format, hours, minutes, seconds);
            }
        }
        return ret;
    }

    public int getItemCount() {
        return this.mVideos_vedio_adap.size();
    }
}
