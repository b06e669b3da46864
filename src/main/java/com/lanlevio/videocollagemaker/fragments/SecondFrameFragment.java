/*
 * Builds the same two-column grid as the first frame page, but with six frame drawables, fram_box4
 * through fram_box9, matched by position with the numbers 3 to 8.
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

public class SecondFrameFragment extends Fragment {
    /**
     * Stays null until FindByID runs inside onCreateView.
     */
    GridView gvFrame;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        FindByID(view);
        // Both arrays hold six entries, and index i of one lines up with index i of the other; for
        // example, fram_box6 sits with 5.
        gvFrame.setAdapter(new FrameAdapter(getActivity(), new int[]{R.drawable.fram_box4,
                R.drawable.fram_box5, R.drawable.fram_box6, R.drawable.fram_box7,
                R.drawable.fram_box8, R.drawable.fram_box9}, new int[]{3, 4, 5, 6, 7, 8}));

        return view;
    }

    private void FindByID(View view) {
        gvFrame = (GridView) view.findViewById(R.id.gvFrame);
        // With two columns, the six frames fill three rows.
        gvFrame.setNumColumns(2);
    }


}
