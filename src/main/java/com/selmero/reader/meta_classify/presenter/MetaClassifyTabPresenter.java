/*
 * Presenter for the category main tab. It reports the tab tag, and update replays the fragment's
 * hide and show callbacks and sets a flag. That flag makes the next onResume call onResume on the
 * current child fragment once more. A main-looper handler shows the external import progress
 * dialog, with the message payload, for a single message code.
 */
package com.selmero.reader.meta_classify.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.selmero.reader.data.external.ExternalImportManager;
import com.selmero.reader.main.base.BaseMainPresenter;
import com.selmero.reader.meta_classify.fragment.BaseVpFragment;
import com.selmero.reader.mvp.BaseFragment;

public class MetaClassifyTabPresenter extends BaseMainPresenter<BaseVpFragment> {
    private boolean pendingRefresh = false;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler handler;

    public MetaClassifyTabPresenter(BaseVpFragment v) {
        super(v);
        setupHandler();
    }

    private void setupHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only this code is handled; other messages are ignored.
                if (msg.what == 9898989) {
                    ExternalImportManager.getInstance().showProgressDialog(getView().getActivity(), msg.obj);
                }
            }
        };
    }

    @Override
    public String getMainTabTag() {
        return "meta_classify";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the child fragment is null, only the flag is cleared.
        if (pendingRefresh) {
            BaseFragment fragment = getView().getClassifyFragment();
            if (fragment != null) {
                fragment.onResume();
            }
            pendingRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void update(Object obj) {
        // Hide followed by show runs the fragment's visibility callbacks as if the tab were
        // entered again.
        getView().onFragmentHide();

        getView().onFragmentShow();

        /*下次onResume时让当前子页面重新执行onResume*/
        pendingRefresh = true;
    }

}
