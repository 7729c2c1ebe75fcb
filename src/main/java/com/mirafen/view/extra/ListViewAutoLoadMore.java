/*
 * A ListView that acts as its own scroll listener and asks an OnNeedMoreItem listener for the next
 * page as scrolling nears the end of the list. Set the listener first, then call startLoad once to
 * register scrolling and request the first page. After that, callers mark loading with
 * notifyOnLoadMore, advance the page with notifyOnLoadFinished and stop requests with
 * notifyHasNoMore.
 */
package com.mirafen.view.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewAutoLoadMore extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Gates every scroll-driven request; only startLoad sets it, and a second startLoad throws.
	 */
	private boolean started = false;
	private boolean mStateLoading;
	private int mBeginLoadOffset = 0;
	private OnNeedMoreItem mListener = null;
	private int page = 0;
	/**
	 * Nothing shown clears this, so once set, scrolling requests no more pages, even after reset.
	 */
	private boolean hasNoMore = false;
	private Object pageLocker = new Object();

	public interface OnNeedMoreItem {
		void OnNeedLoadMore(int page);
	}

	public ListViewAutoLoadMore(Context context) {
		super(context);
		initialize();
	}

	public ListViewAutoLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ListViewAutoLoadMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
	}

	public int getBeginLoadOffset() {
		return mBeginLoadOffset;
	}

	public void notifyHasNoMore() {
		hasNoMore = true;
	}

	public void notifyOnLoadFinished() {
		// The page advances only here; e.g. startLoad(0) and one finished load make the next
		// request page 1.
		page++;
		togleState(false);
	}

	public void notifyOnLoadMore() {
		togleState(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires once the last visible position reaches total minus offset, e.g. total 20,
		// offset 3 fires from 17 on. Nothing here sets the loading flag, so callers should call
		// notifyOnLoadMore to stop repeat requests.
		if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - mBeginLoadOffset) && !mStateLoading && !hasNoMore
				&& started) {
			synchronized (pageLocker) {
				mListener.OnNeedLoadMore(page);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Changes only the page number; the loading and no-more flags stay as they were.
	 */
	public synchronized void reset(int page) {
		synchronized (pageLocker) {
			this.page = page;
		}
	}

	public void setBeginLoadOffset(int mBeginLoadOffset) {
		this.mBeginLoadOffset = mBeginLoadOffset;
	}

	public void setOnNeedMoreItemListener(OnNeedMoreItem listener) {
		this.mListener = listener;
	}

	public synchronized void startLoad(int page) {
		if (started) {
			throw new IllegalAccessError("ListViewAutoLoadMore started. You cannot restart it");
		} else if (mListener == null) {
			throw new NullPointerException("Listener is Null. ListViewAutoLoadMore must be have OnNeedMoreItem");
		} else {
			setOnScrollListener(this);
			// The first page is requested before started is set, so onScroll requests nothing
			// while this call runs.
			mListener.OnNeedLoadMore(page);
			this.page = page;
			started = true;
		}

	}

	public synchronized void togleState(boolean state) {
		mStateLoading = state;
	}

}
