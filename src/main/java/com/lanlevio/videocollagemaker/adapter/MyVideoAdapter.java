package com.lanlevio.videocollagemaker.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.activity.MyCreationActivity;
import com.lanlevio.videocollagemaker.activity.MyCreationViewer;
import com.lanlevio.videocollagemaker.model.Video;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved creations. Each row can open the video, open the activity's own row action, or
 * delete the file after a confirmation.
 */
@TargetApi(8)
public final class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.Holder>
{

    public class Holder extends RecyclerView.ViewHolder
    {

        Button btnDelete;
        ImageView imageView;
        LinearLayout llDelete;
        TextView tvtitle;

        public Holder(View view)
        {
            super(view);
            tvtitle = (TextView)view.findViewById(R.id.tvVideoTitle);
            llDelete = (LinearLayout)view.findViewById(R.id.llDelete);
            btnDelete = (Button)view.findViewById(R.id.btnDelete);
            imageView = (ImageView)view.findViewById(R.id.ivVideoThumb);
        }
    }

    @SuppressLint("ShowToast")
    class DeleteButtonListener
        implements android.view.View.OnClickListener
    {
        /**
         * Runs when deletion is confirmed. It deletes the file, then its media store row matched
         * by path, then the list entry.
         */
        class ConfirmDeleteListener
            implements android.content.DialogInterface.OnClickListener
        {

            private final int valposition;

            public void onClick(DialogInterface dialog, int arg1)
            {
                try
                {
                    if (!(new File(((Video)mVideos.get(valposition)).getVideoFullPath())).delete())
                        throw new java.io.IOException("not deleted");
                    mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data =?", new String[] {
                        ((Video)mVideos.get(valposition)).getVideoFullPath()

                    });
                    // Removing by index shifts every later item down. The full refresh rebinds all
                    // rows, so each listener gets its new position.
                    mVideos.remove(valposition);
                    notifyDataSetChanged();
                }
                catch(Exception e)
                {
                    // deletion failed; the list is left as it was
                    android.widget.Toast.makeText(mContext, R.string.delete_failed, android.widget.Toast.LENGTH_SHORT).show();
                }
            }

            ConfirmDeleteListener(int i)
            {
                valposition = i;
            }
        }


        /**
         * This is the adapter position captured at bind time, not at click time.
         */
        private final int valposition;

        public void onClick(View v)
        {
            ConfirmDeleteListener ConfirmDeleteListener = new ConfirmDeleteListener(valposition);
            (new AlertDialog.Builder(v.getContext(), R.style.MyAlertDialogAppCompatStyle)).setMessage(R.string.are_you_sure_you_want_to_delete_collage_).setPositiveButton(R.string.yes, ConfirmDeleteListener).setNegativeButton(R.string.no, new android.content.DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
        }

        DeleteButtonListener(int i)
        {
            valposition = i;
        }
    }

    class DeleteRowListener
        implements android.view.View.OnClickListener
    {

        private final int valposition;

        public void onClick(View v)
        {
            ((MyCreationActivity)mContext).callIntent(valposition);
        }

        DeleteRowListener(int i)
        {
            valposition = i;
        }
    }


    private Context mContext;
    private ArrayList<Video> mVideos;

    public MyVideoAdapter(MyCreationActivity MyCreationActivity, ArrayList<Video> arraylist)
    {
        mContext = MyCreationActivity;
        mVideos = arraylist;
    }

    public int getItemCount()
    {
        return mVideos.size();
    }

    public void onBindViewHolder(Holder holder, int position)
    {
        final int positionValue = position;
        (Glide.with(mContext).load(((Video)mVideos.get(position)).getVideoThumbUri())).into(new GlideDrawableImageViewTarget(holder.imageView));
        holder.tvtitle.setText(((Video)mVideos.get(position)).getVideoName());
        // Both tags carry the bound position for code that reads it from the view.
        holder.llDelete.setTag(Integer.valueOf(position));
        holder.btnDelete.setTag(Integer.valueOf(position));
        holder.llDelete.setOnClickListener(new DeleteRowListener(position));
        holder.btnDelete.setOnClickListener(new DeleteButtonListener(position));
        holder.imageView.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, MyCreationViewer.class);
                // The path is looked up when clicked, using the position captured at bind.
                intent.putExtra("videopath", ((Video)mVideos.get(positionValue)).getVideoFullPath());
                v.getContext().startActivity(intent);
            }

        });
    }

    public Holder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_video_listadapter, viewgroup, false));
    }
}
