package com.selmero.reader.router;

import android.os.Bundle;

import com.selmero.reader.mvp.BaseFragment;

/**
 * Stands in for the host's router: a plug-in URL is "plugin://<plug-in>" for its main page or
 * "plugin://<plug-in>/<fragment class>" for another page.
 */
public class Router {
    private static final String SCHEME = "plugin://";

    public static String makePluginUrl(String plugin) {
        return SCHEME + plugin;
    }

    public static BaseFragment getFragment(String url, Bundle bundle) {
        String path = url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
        int slash = path.indexOf('/');
        String plugin = slash < 0 ? path : path.substring(0, slash);
        String page = slash < 0 ? null : path.substring(slash + 1);
        String className;
        if ("meta_classify".equals(plugin)) {
            className = "com.selmero.reader.meta_classify.fragment." + (page == null ? "ClassifyVpFragment" : page);
        } else if ("meta_bookstore".equals(plugin) && page != null) {
            // The book store plug-in is not here; its pages are the host stand-in's.
            className = "com.selmero.reader.host." + page;
        } else {
            throw new IllegalArgumentException("no route " + url);
        }
        try {
            BaseFragment fragment = (BaseFragment) Class.forName(className).getConstructor().newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no route " + url, e);
        }
    }
}
