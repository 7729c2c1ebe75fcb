/*
 * Tests ListViewAutoLoadMore paging. The listener receives a page number when a scroll reaches
 * within the begin offset of the end. This happens only after startLoad, never while a load is in
 * progress, and never after notifyHasNoMore.
 */
package com.mirafen.view.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewAutoLoadMoreTest {

	@Test
	public void asksForTheNextPageAtTheEndOfTheList() {
		ListViewAutoLoadMore list = new ListViewAutoLoadMore(RuntimeEnvironment.getApplication());
		final List<Integer> pages = new ArrayList<Integer>();
		list.setOnNeedMoreItemListener(page -> pages.add(page));
		list.setBeginLoadOffset(3);

		// With first 7, visible 10 and total 20, the last visible row is 17, which is exactly 20 -
		// 3.
		list.onScroll(list, 7, 10, 20); // not started
		list.startLoad(0);
		list.notifyOnLoadMore();
		// notifyOnLoadMore marks a load as running, so a scroll at the threshold is ignored.
		list.onScroll(list, 7, 10, 20); // loading
		list.notifyOnLoadFinished();
		// 6 + 10 = 16 is below 17, so no page is requested.
		list.onScroll(list, 6, 10, 20); // not at 20 - 3
		list.onScroll(list, 7, 10, 20);
		// reset(5) makes 5 the next page to request.
		list.reset(5);
		// 8 + 10 = 18 passes 17 and still triggers a request.
		list.onScroll(list, 8, 10, 20); // a fling went past 20 - 3
		list.notifyHasNoMore();
		list.onScroll(list, 7, 10, 20);

		assertEquals(Arrays.asList(0, 1, 5), pages);
	}

	@Test
	public void startLoadTwiceOrWithoutListenerThrows() {
		ListViewAutoLoadMore list = new ListViewAutoLoadMore(RuntimeEnvironment.getApplication());
		list.setOnNeedMoreItemListener(page -> { });
		list.startLoad(0);
		try {
			// A second startLoad throws IllegalAccessError, and startLoad without a listener
			// throws NullPointerException.
			list.startLoad(0);
			fail("restarted");
		} catch (IllegalAccessError expected) {
		}
		try {
			new ListViewAutoLoadMore(RuntimeEnvironment.getApplication()).startLoad(0);
			fail("started without listener");
		} catch (NullPointerException expected) {
		}
	}
}
