package com.selmero.reader.global.image;

import com.selmero.reader.ui.widget.XBookView;

/** Stands in for the host's image loader: no image is fetched, the cover keeps its placeholder and the URL. */
public class GlideLoader {

    public static void setBookCover(XBookView view, String url) {
        view.setTag(url);
    }
}
