/*
 * Drives BzyImageLoader against the local test server, which serves a 200x100 red PNG, a 404 and a
 * 500. A listener turns each loader callback into an event string. The tests check the event
 * order, the bitmap shown in the ImageView and how many requests reached the server, covering the
 * memory cache, scaling, fallback images and cache size limits.
 */
package com.mirafen.network.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BzyImageLoaderTest extends LocalServerTest {

	/**
	 * Copy-on-write because callbacks append to it while polling lambdas read it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final BzyImageLoader.ImageLoaderListener listener = new BzyImageLoader.ImageLoaderListener() {
		@Override
		public void onImageLoadError(ImageView view) {
			events.add("error");
		}

		@Override
		public void onImageLoadFinished(ImageView view, boolean fromCache) {
			events.add(fromCache ? "cached" : "loaded");
		}

		@Override
		public void onImageLoadStart(ImageView view) {
			events.add("start");
		}
	};
	private Context context;
	private ImageView view;

	@Before
	public void servePng() {
		context = RuntimeEnvironment.getApplication();
		view = new ImageView(context);
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encoded once per test; each /image.png exchange writes these same bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		serve("/image.png", (request, headers, body) -> {
			png.writeTo(body);
			return 200;
		});
		serve("/missing.png", 404, "not found");
		serve("/broken.png", 500, "broken");
	}

	private BzyImageLoader loader(int maxsize) {
		BzyImageLoader loader = new BzyImageLoader(maxsize);
		loader.setImageLoaderListener(listener);
		return loader;
	}

	private void load(BzyImageLoader loader, String path) throws InterruptedException {
		final int before = events.size();
		loader.load(url(path), view);
		// Waits for a new event other than start, because start arrives at once and the outcome
		// arrives later.
		idleUntil(() -> events.size() > before && !events.get(events.size() - 1).equals("start"));
	}

	private Bitmap shownBitmap() {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private void assertShows(int resId) {
		// Compares the shared ConstantState, since each getDrawable call returns a new Drawable
		// object for the same resource.
		assertTrue(view.getDrawable().getConstantState() == context.getDrawable(resId).getConstantState());
	}

	@Test
	public void loadsTheBitmapThenServesItFromTheMemoryCache() throws Exception {
		BzyImageLoader loader = loader(10);
		loader.load(url("/image.png"), view);
		// start is delivered inside load itself, before the looper is idled.
		assertEquals(Arrays.asList("start"), events);
		idleUntil(() -> events.contains("loaded"));
		assertEquals(200, shownBitmap().getWidth());
		assertEquals(100, shownBitmap().getHeight());

		view.setImageDrawable(null);
		load(loader, "/image.png");
		assertEquals(Arrays.asList("start", "loaded", "cached"), events);
		assertEquals(200, shownBitmap().getWidth());
		// One request for two loads proves that the second load came from the memory cache.
		assertEquals(1, requests.size());
	}

	@Test
	public void scalesTheBitmapToFitTheMaxima() throws Exception {
		BzyImageLoader loader = loader(10);
		loader.setMaxWidth(60);
		loader.setMaxHeight(60);
		load(loader, "/image.png");

		assertTrue(shownBitmap().getWidth() <= 60);
		assertTrue(shownBitmap().getHeight() <= 60);
		// The lower bound rejects shrinking past the first halving that fits: 200 halved twice is
		// 50, and once more would be 25.
		assertTrue(shownBitmap().getWidth() >= 30);
	}

	@Test
	public void showsNotFoundAndErrorImages() throws Exception {
		BzyImageLoader loader = loader(10);
		loader.setImageError(android.R.drawable.ic_delete);
		load(loader, "/missing.png");
		assertShows(android.R.drawable.ic_delete);

		loader.setImageNotfound(android.R.drawable.ic_menu_help);
		load(loader, "/missing.png");
		assertShows(android.R.drawable.ic_menu_help);
		// A 404 counts as a finished load, not an error: it shows the not-found image once one is
		// set, and the error image before that.
		assertEquals(Arrays.asList("start", "loaded", "start", "loaded"), events);

		requests.clear();
		load(loader, "/broken.png");
		// The 500 is requested three times before the loader gives up and reports error.
		assertEquals(3, requests.size());
		assertEquals("error", events.get(events.size() - 1));
		assertShows(android.R.drawable.ic_delete);
	}

	@Test
	public void sizeZeroTurnsTheMemoryCacheOffAndANegativeSizeThrows() throws Exception {
		BzyImageLoader loader = loader(0);
		load(loader, "/image.png");
		load(loader, "/image.png");
		// Size 0 keeps nothing, so both loads reach the server and neither reports cached.
		assertEquals(2, requests.size());
		assertEquals(Arrays.asList("start", "loaded", "start", "loaded"), events);
		try {
			new BzyImageLoader(-1);
			fail("negative size accepted");
		} catch (IllegalAccessError expected) {
		}
	}
}
