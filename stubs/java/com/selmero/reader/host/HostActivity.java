package com.selmero.reader.host;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.selmero.reader.main.base.BaseMainPresenter;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.router.Router;

/**
 * Stands in for the host activity: it shows the fragment of the plug-in URL in the extra "url"
 * (the main tab when there is none) with the other extras as its arguments, and keeps the host's
 * back stack; a page's tag is its URL. When the first page shows again after a pushed page
 * closes and it is a main tab, its presenter is updated.
 */
public class HostActivity extends Activity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String url = args.getString(EXTRA_URL, Router.makePluginUrl("meta_classify"));
        args.remove(EXTRA_URL);
        BaseFragment fragment = Router.getFragment(url, args);
        fragment.setPageTag(url);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        getFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
    }

    public void startFragment(String url, BaseFragment fragment) {
        fragment.setPageTag(url);
        getFragmentManager().beginTransaction()
                .hide(getFragmentManager().findFragmentById(android.R.id.content))
                .add(android.R.id.content, fragment)
                .addToBackStack(url)
                .commit();
    }

    public void back() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private void onBackStackChanged() {
        FragmentManager manager = getFragmentManager();
        Fragment first = manager.getFragments().isEmpty() ? null : manager.getFragments().get(0);
        if (manager.getBackStackEntryCount() == 0 && first instanceof BaseFragment
                && ((BaseFragment) first).getPresenter() instanceof BaseMainPresenter) {
            ((BaseMainPresenter) ((BaseFragment) first).getPresenter()).update(null);
        }
    }
}
