/*
 * Shows a two-column grid in the fragment_one layout, filled by a FrameAdapter that is given two
 * frame drawables and the numbers 1 and 2.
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

public class FirstFrameFragment extends Fragment {
    /**
     * FindByID sets this during onCreateView, so it is null until the view exists.
     */
    GridView gvFrame;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        FindByID(view);
        // FindByID must run first, or gvFrame is still null here; both arrays hold two entries.
        gvFrame.setAdapter(new FrameAdapter(getActivity(), new int[]{R.drawable.fram_box2, R.drawable.fram_box3}, new int[]{1, 2}));

        return view;
    }

    private void FindByID(View view) {
        gvFrame = (GridView) view.findViewById(R.id.gvFrame);
        gvFrame.setNumColumns(2);
    }


}
