package com.selmero.reader.meta_classify.model;

import com.selmero.reader.mvp.FragmentWrapper;

public class ChannelPage {
    public String name;
    public long channelId;

    /**
     * Stays null until assigned; ClassifyVpFragment skips pages where it is null.
     */
    public FragmentWrapper mFragmentClient;

    public ChannelPage(){
    }

    public ChannelPage(String name, long channelId){
        this.name = name;
        this.channelId = channelId;
    }
}
