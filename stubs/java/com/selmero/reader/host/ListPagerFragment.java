package com.selmero.reader.host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmero.reader.mvp.BaseFragment;

/** Stands in for the book store plug-in's list page: it shows the href and id it was given. */
public class ListPagerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setPadding(40, 40, 40, 40);
        text.setText("列表页 " + getArguments().getString("href") + " id=" + getArguments().getLong("id"));
        return text;
    }
}
