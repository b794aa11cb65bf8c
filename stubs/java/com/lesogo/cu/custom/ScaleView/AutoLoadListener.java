// Working replacement: a list scroll listener that calls back when the list's last item shows.
package com.lesogo.cu.custom.ScaleView;

import android.widget.AbsListView;

public class AutoLoadListener implements AbsListView.OnScrollListener {

    public interface AutoLoadCallBack {
        void execute();
    }

    private final AutoLoadCallBack callBack;
    /** The item count at the last call back: a layout calls back again only once items were added. */
    private int calledAt = -1;

    public AutoLoadListener(AutoLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            calledAt = view.getCount();
            callBack.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && totalItemCount != calledAt && firstVisibleItem + visibleItemCount >= totalItemCount) {
            calledAt = totalItemCount;
            callBack.execute();
        }
    }
}
