/*
 * Shows one image per entry of a drawable-resource array and turns a tap on an image into a launch
 * of the SelectedFrameVideos screen. The res and pos arrays are parallel: res[i] is drawn in row
 * i, and pos[i] is sent as the "position" extra when row i is tapped. Before each launch the click
 * empties the shared Utils.collageData, so the opened screen starts with no collage entries.
 */
package com.lanlevio.videocollagemaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.activity.SelectedFrameVideos;
import com.lanlevio.videocollagemaker.utility.Utils;

@SuppressLint({"InflateParams", "ShowToast"})
public class FrameAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    int res[] = null;
    // Must be at least as long as res, because getCount uses only res.length; a shorter pos makes
    // the click fail inside the try block and shows the error toast instead of opening the screen.
    int pos[] = null;

    public FrameAdapter(Context mContext, int res[], int pos[]) {
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.res = res;
        this.pos = pos;
    }

    public int getCount() {
        return this.res.length;
    }

    public Object getItem(int position) {
        return this.res[position];
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView ivGridFrame;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call, but it is replaced by the tagged one whenever a
        // recycled view is passed in.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.frame_adapter, null);
            holder.ivGridFrame = (ImageView) convertView.findViewById(R.id.iv_fram_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ivGridFrame.setImageResource(this.res[position]);
        // The listener is reset on every bind, so a recycled view opens the frame for its current
        // position and not for the one it was first inflated for.
        holder.ivGridFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Utils.collageData.clear();
                    Intent selectFrameVideo = new Intent(mContext, SelectedFrameVideos.class);
                    // Starting an activity from a Context that may not be an Activity requires
                    // this flag.
                    selectFrameVideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    selectFrameVideo.putExtra("position", pos[position]);
                    mContext.startActivity(selectFrameVideo);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
}
