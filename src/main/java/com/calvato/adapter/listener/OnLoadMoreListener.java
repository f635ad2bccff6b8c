package com.calvato.adapter.listener;

/**
 * Asked for the next page when the list is scrolled to its load-more footer.
 */
public interface OnLoadMoreListener {

    /**
     * isReload is true when the user taps the failed footer to try the same page again.
     */
    void onLoadMore(boolean isReload);
}
