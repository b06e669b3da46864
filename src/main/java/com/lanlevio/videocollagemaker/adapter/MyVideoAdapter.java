/*
 * A RecyclerView adapter for saved videos, working on a list it shares with the MyCreationActivity
 * that creates it; each row shows a Glide thumbnail and the video name. Each row reacts to three
 * taps. The thumbnail opens MyCreationViewer with the file path, the llDelete area calls the
 * activity's callIntent with the row index, and the delete button asks for confirmation and then
 * removes the file, its MediaStore row and the list entry. Listeners capture the index at bind
 * time, and every removal refreshes the whole list, so each row is rebound with its new index.
 */
package com.lanlevio.videocollagemaker.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.activity.MyCreationActivity;
import com.lanlevio.videocollagemaker.activity.MyCreationViewer;
import com.lanlevio.videocollagemaker.model.Video;

import java.io.File;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.FROYO)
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
        implements View.OnClickListener
    {
        class ConfirmDeleteListener
            implements DialogInterface.OnClickListener
        {

            /**
             * Row index captured when the row was bound; it stays correct because each successful
             * removal rebinds all rows.
             */
            private final int position;

            public void onClick(DialogInterface dialog, int which)
            {
                try
                {
                    // File.delete reports failure by returning false rather than throwing, so it
                    // is turned into an exception. For example, if the file is already gone, the
                    // MediaStore delete and the list removal are skipped, and only the toast is
                    // shown.
                    if (!new File(mVideos.get(position).getVideoFullPath()).delete())
                        throw new java.io.IOException("not deleted");
                    // Removes the media provider row whose _data column equals the file path, so
                    // media queries stop listing the deleted file.
                    mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data =?", new String[] {
                        mVideos.get(position).getVideoFullPath()

                    });
                    // Removal comes last, because the two steps above still read
                    // mVideos.get(position).
                    mVideos.remove(position);
                    // A full refresh is needed rather than a single-item notice, because positions
                    // are baked into the listeners: after deleting row 1 of 3, the old row 2
                    // becomes row 1 and only a rebind gives its listeners index 1.
                    notifyDataSetChanged();
                }
                catch(Exception e)
                {
                    // deletion failed; the list is left as it was
                    Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                }
            }

            ConfirmDeleteListener(int position)
            {
                this.position = position;
            }
        }


        private final int position;

        public void onClick(View v)
        {
            ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(position);
            // Only the positive button runs the deletion; the negative button just dismisses, so
            // nothing changes unless the user confirms.
            new AlertDialog.Builder(v.getContext(), R.style.MyAlertDialogAppCompatStyle).setMessage(R.string.are_you_sure_you_want_to_delete_collage_).setPositiveButton(R.string.yes, confirmDeleteListener).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
        }

        DeleteButtonListener(int position)
        {
            this.position = position;
        }
    }

    class OpenRowListener
        implements View.OnClickListener
    {

        private final int position;

        /**
         * The cast holds because the constructor accepts only a MyCreationActivity.
         */
        public void onClick(View v)
        {
            ((MyCreationActivity)mContext).callIntent(position);
        }

        OpenRowListener(int position)
        {
            this.position = position;
        }
    }


    private Context mContext;
    /**
     * The same list object the caller passed in, so removals made here also change the caller's
     * list.
     */
    private ArrayList<Video> mVideos;

    public MyVideoAdapter(MyCreationActivity activity, ArrayList<Video> videos)
    {
        mContext = activity;
        mVideos = videos;
    }

    public int getItemCount()
    {
        return mVideos.size();
    }

    public void onBindViewHolder(Holder holder, final int position)
    {
        Glide.with(mContext).load(mVideos.get(position).getVideoThumbUri()).into(new GlideDrawableImageViewTarget(holder.imageView));
        holder.tvtitle.setText(mVideos.get(position).getVideoName());
        holder.llDelete.setTag(position);
        holder.btnDelete.setTag(position);
        holder.llDelete.setOnClickListener(new OpenRowListener(position));
        holder.btnDelete.setOnClickListener(new DeleteButtonListener(position));
        // Reads the path at tap time through the bind-time index and passes it to the viewer under
        // the "videopath" key.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, MyCreationViewer.class);
                intent.putExtra("videopath", mVideos.get(position).getVideoFullPath());
                v.getContext().startActivity(intent);
            }

        });
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_video_listadapter, parent, false));
    }
}
