package com.selmero.reader.dao;

import com.alibaba.fastjson.JSON;
import com.selmero.reader.host.HostApplication;
import com.selmero.reader.meta_classify.model.ChannelPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the host's user data: the signed-in user's current tenant, read from the "tenant"
 * of the host data file host.json; null when no tenant is chosen.
 */
public class UserDataManager {
    private static UserDataManager instance;
    private final Object app;
    private Tenant currentTenant;

    private UserDataManager(Object app) {
        this.app = app;
        currentTenant = JSON.toJavaObject(HostApplication.hostData().getJSONObject("tenant"), Tenant.class);
    }

    public static synchronized UserDataManager getInstance() {
        if (instance == null || instance.app != HostApplication.get()) {
            instance = new UserDataManager(HostApplication.get());
        }
        return instance;
    }

    public Tenant getCurrentTenant() {
        return currentTenant;
    }

    public void setCurrentTenant(Tenant tenant) {
        currentTenant = tenant;
    }

    public static class Tenant {
        private List<ChannelPage> category;

        /**
         * The tenant's tabs: a ChannelPage per book type, read afresh on each call as the host's
         * data is, so the pages one pager records in them are not another pager's.
         */
        public List<ChannelPage> getCategory() {
            if (category == null) {
                return null;
            }
            List<ChannelPage> pages = new ArrayList<>();
            for (ChannelPage page : category) {
                pages.add(new ChannelPage(page.name, page.channelId));
            }
            return pages;
        }

        public void setCategory(List<ChannelPage> category) {
            this.category = category;
        }
    }
}
