/*
 * Builds a two-column grid in the fragment_one layout through a FrameAdapter, using three frame
 * drawables, fram_box10 to fram_box12, numbered 9 to 11.
 */
package com.lanlevio.videocollagemaker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.adapter.FrameAdapter;

public class ThirdFrameFragment extends Fragment {
    /**
     * FindByID assigns this, and onCreateView needs it set before setAdapter is called.
     */
    GridView gvFrame;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        FindByID(view);
        gvFrame.setAdapter(new FrameAdapter(getActivity(), new int[]{R.drawable.fram_box10, R.drawable.fram_box11, R.drawable.fram_box12}, new int[]{9, 10, 11}));

        return view;
    }

    private void FindByID(View view) {
        gvFrame = (GridView) view.findViewById(R.id.gvFrame);
        // With three items and two columns, the last row holds a single frame.
        gvFrame.setNumColumns(2);
    }


}
