/*
 * Creates one category fragment per channel page: types 2, 3 and 4 get ClassIfy3Fragment, any
 * other type gets ClassifyFragment. Every fragment receives the page tag and a "type" argument
 * holding the channel id.
 */
package classify2;

import android.os.Bundle;

import com.selmero.reader.meta_classify.fragment.ClassIfy3Fragment;
import com.selmero.reader.meta_classify.fragment.ClassifyFragment;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.adapter.PageAdapter;

import java.util.List;

public class ChannelPageAdapter extends PageAdapter {
    private final int pageType;

    private final String pageTag;

    public ChannelPageAdapter(BaseFragment fragment, List lists, String pageTag, int pageType) {
        super(fragment, lists);
        this.pageTag = pageTag;
        this.pageType = pageType;
    }

    @Override
    public BaseFragment initFragment(int position, Bundle bundle) {
        BaseFragment baseFragment;
        if (pageType != 2 && pageType != 3 && pageType != 4) {
            baseFragment = new ClassifyFragment();
        } else {
            baseFragment = new ClassIfy3Fragment();
        }
        baseFragment.setPageTag(pageTag);
        Bundle args = new Bundle();
        if (pageType == 3) {
            args.putInt("from", 1);
        } else if (pageType == 4) {
            // Position 0 gives from=2 and every later position gives from=3; type 3 always sends
            // 1, other types send none.
            args.putInt("from", position == 0 ? 2 : 3);
        }
        // Entries from getChannelList must be ChannelPage, or the cast throws ClassCastException.
        args.putString("type", ((ChannelPage) getChannelList().get(position)).channelId);
        baseFragment.setArguments(args);
        return baseFragment;
    }
}
