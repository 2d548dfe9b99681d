package com.selmero.reader.meta_classify.model;

import com.selmero.reader.mvp.FragmentWrapper;
import com.selmero.reader.util.Util;

public class ChannelPage {
    public String name;
    public String channelId;

    /**
     * Stays null until assigned; ClassifyVpFragment skips pages where it is null.
     */
    public FragmentWrapper mFragmentClient;

    public ChannelPage(){
    }

    public ChannelPage(String name, String channelId){
        this.name = name;
        this.channelId = channelId;
    }

    /**
     * Pages with the same name and channelId are equal, so a tab list read again compares equal
     * when it is unchanged. mFragmentClient is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChannelPage))
            return false;
        ChannelPage that = (ChannelPage) o;
        return Util.equals(name, that.name) && Util.equals(channelId, that.channelId);
    }

    @Override
    public int hashCode() {
        return Util.hash(new Object[]{name, channelId});
    }
}
