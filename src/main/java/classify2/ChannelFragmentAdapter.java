/*
 * Builds one page fragment per channel for a paged view, choosing the kind by pageType. Type 0
 * fetches a list pager fragment from the meta_bookstore plugin through Router and points it at the
 * category books endpoint; types 1 and 2 create a CommonListFragment with a ListBooksPresenter
 * whose model carries the channel id and sort "all". Any other type yields null. Each branch casts
 * mChannelList entries to ChannelPage, so the list passed to the constructor must hold only
 * ChannelPage objects.
 */
package classify2;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.meta_classify.presenter.ListBooksPresenter;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.router.Router;
import com.selmero.reader.ui.adapter.PageAdapter;
import com.selmero.reader.ui.fragment.common.CommonListFragment;

import java.util.List;

public class ChannelFragmentAdapter extends PageAdapter {

    private final int pageType;

    private final String pageTag;

    public ChannelFragmentAdapter(BaseFragment fragment, List lists, String pageTag, int pageType) {
        super(fragment, lists);
        this.pageType = pageType;
        this.pageTag = pageTag;
    }

    @Override
    public BaseFragment initFragment(int position, Bundle bundle) {
        Bundle args = new Bundle();
        // The incoming bundle goes to Router, but setArguments(args) afterwards replaces the
        // fragment's arguments with the values set here.
        if (pageType == 0) {
            args.putInt("type", 1);
            args.putBoolean("isShowBar", false);
            args.putString("href", "/api/front/book/category/books");
            // Long.parseLong throws NumberFormatException when channelId is null or not a decimal
            // number; "12" becomes 12L.
            args.putLong("id", Long.parseLong(((ChannelPage) mChannelList.get(position)).channelId));
            BaseFragment fragment = Router.getFragment(Router.makePluginUrl("meta_bookstore") + "/ListPagerFragment", bundle);
            fragment.setPageTag(pageTag);
            fragment.setArguments(args);
            return fragment;
        } else if (pageType == 1) {
            CommonListFragment fragment = new CommonListFragment();
            // The presenter takes the fragment in its constructor and is then set on that same
            // fragment, linking the two before the page is shown.
            ListBooksPresenter listBooksPresenter = new ListBooksPresenter(fragment);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", ((ChannelPage) mChannelList.get(position)).channelId);
            jsonObject.put("sort", "all");
            listBooksPresenter.setModel(jsonObject);
            // The only difference from the type 2 branch, which calls the major books path.
            listBooksPresenter.setApiPath("/api/front/book/cnclass/books");
            fragment.setPresenter(listBooksPresenter);
            args.putBoolean("isShowTitle", false);
            fragment.setArguments(args);
            return fragment;
        } else if (pageType == 2) {
            CommonListFragment fragment = new CommonListFragment();
            ListBooksPresenter listBooksPresenter = new ListBooksPresenter(fragment);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", ((ChannelPage) mChannelList.get(position)).channelId);
            jsonObject.put("sort", "all");
            listBooksPresenter.setModel(jsonObject);
            listBooksPresenter.setApiPath("/api/front/book/major/books");
            fragment.setPresenter(listBooksPresenter);
            args.putBoolean("isShowTitle", false);
            fragment.setArguments(args);
            return fragment;
        }

        // Returned for any pageType other than 0, 1 or 2.
        return null;
    }
}
