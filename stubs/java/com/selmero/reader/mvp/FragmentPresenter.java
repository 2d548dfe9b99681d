package com.selmero.reader.mvp;

import android.os.Bundle;
import android.view.View;

import com.selmero.reader.host.HostActivity;

/** Stands in for the host's MVP presenter base: lifecycle hooks of its fragment and page pushes. */
public class FragmentPresenter<V extends BaseFragment> {
    private final V view;

    public FragmentPresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Pushes fragment onto the host's back stack under url. */
    public void startFragment(String url, BaseFragment fragment) {
        ((HostActivity) view.getActivity()).startFragment(url, fragment);
    }
}
