/*
 * Loads images into ImageView widgets, first from an in-memory LRU cache keyed by URL and
 * otherwise over HTTP through a new client per call. On a miss, the target view is attached as the
 * client's tag so the inner delegate's callbacks can find it, show stub, error or not-found
 * resources, and cache the shown drawable after a 200 response. An optional listener hears of
 * start, error and completion, and completion is flagged as coming from the cache or not.
 */
package com.mirafen.network.http.client;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mirafen.network.http.AbsRequestHandler;
import com.mirafen.network.http.HttpRequestOptions;
import com.mirafen.network.http.HttpRetryPolicy;
import com.mirafen.network.http.NetworkResponse;
import com.mirafen.network.http.exception.MirafenNetworkExeception;
import com.mirafen.network.http.response.HttpBitmapResponse;
import com.mirafen.support.LRUCache;

import java.net.HttpURLConnection;

/**
 * 图片加载类
 * 图片将进行2层加载，先是memcache加载
 * 若无，将进行网络加载，网络加载完成之后，将进行图片的转存
 *
 */
public class BzyImageLoader {
	
    /**
     * Callbacks for the optional listener; each receives the ImageView being loaded.
     */
    public static interface ImageLoaderListener{
        public void onImageLoadError(ImageView view);
        public void onImageLoadFinished(ImageView view, boolean fromCache);
        public void onImageLoadStart(ImageView view);
    }
    
	/**
	 * Resource ids for placeholder images; -1 means unset, and every fallback chain below skips
	 * unset ids.
	 */
	private int mStubImage = -1;
	private int mNotfoundImage = -1;
	private int mErrorImage = -1;
	
	private int mMaxWidth = -1;
	private int mMaxHeight = -1;
	private int maxsize;
	
	private LRUCache<String, Drawable> cache;
	
	private ImageLoaderListener listener = null;

	/**
	 * A negative size throws, while zero is accepted but leaves the cache null, so every load then
	 * goes to the network.
	 */
	public BzyImageLoader(int maxsize) {
		if(maxsize<0) {
			throw new IllegalAccessError("Max memcache size is greater 0");
		}
		this.maxsize = maxsize;
		// 初始mem缓存
		reInitiliazeMemcache();
	}
	
	/**
	 * Creates the cache at most once and only for a positive size, so repeated calls keep the
	 * existing entries.
	 */
	private void reInitiliazeMemcache() {
		if(cache==null && maxsize>0) {
			cache = new LRUCache<String, Drawable>(maxsize);
		}
	}
	
	public int getMaxHeight() {
		return mMaxHeight;
	}
	
	public int getMaxWidth() {
		return mMaxWidth;
	}
	
	/**
	 * 加载图片
	 * @param url
	 * @param view
	 */
	public void load(String url, final ImageView view) {
		// 请求URL必须有效
		if(url==null || url.length()==0) return;
		
		// Makes sure the cache exists before lookup; with a size of zero it stays null and the
		// lookup below yields null.
		reInitiliazeMemcache();
		
		// 从Mem中读取出来（maxsize为0时没有缓存）
		Drawable d = cache != null ? cache.get(url) : null;
		if(d!=null) {
			// 直接加载存储于内存中的数据
			view.setImageDrawable(d);
			if(listener!=null) {
				listener.onImageLoadFinished(view, true);
			}
		} else {
			// 从网络中获取数据
			MirafenHttpClient client = new MirafenHttpClient(url, new RequestDelegate());
			// Retries while the count is under 3, so counts 0, 1 and 2 retry and a count of 3
			// gives up and reaches onError.
			client.setRetryPolicy(new HttpRetryPolicy() {
				@Override
				public boolean onInterceptRetry(int retryCount, MirafenNetworkExeception exeception) {
					return retryCount < 3;
				}
			});
			// Passes the current size limits, which are -1 unless the setters were called before
			// this load.
			client.setResponse(new HttpBitmapResponse(mMaxWidth, mMaxHeight));
			// The view travels as the client's tag because the delegate is shared and holds no
			// per-request state.
			client.setTag(view);
			client.sendRequest();
		}
	}
	
	public void setImageError(int resId) {
		this.mErrorImage = resId;
	}
	
	public void setImageLoadStub(int resId) {
		this.mStubImage = resId;
	}
	
	public void setImageLoaderListener(ImageLoaderListener listener) {
	    this.listener = listener;
	}
	
	public void setImageNotfound(int resId) {
		this.mNotfoundImage = resId;
	}
	
	/**
	 * 最大的高度
	 * @param height
	 */
	public void setMaxHeight(int height) {
		mMaxHeight = height;
	}
	
	/**
	 * 最大的宽度
	 * @param width
	 */
	public void setMaxWidth(int width) {
		mMaxWidth = width;
	}
	
	private class RequestDelegate extends AbsRequestHandler {

        @Override
        public void onError(MirafenHttpClient client, MirafenNetworkExeception exeception) {
            // 获取到之前设置的ImageView
            HttpRequestOptions.debug("Error Load Image:" + client.url);
            ImageView view = (ImageView)client.getTag();
            // Prefers the error image, falls back to the stub, and leaves the view unchanged if
            // neither is set.
            if(mErrorImage!=-1) {
                view.setImageResource(mErrorImage);
            } else if(mStubImage!=-1) {
                view.setImageResource(mStubImage);
            }
            if(listener!=null) {
                listener.onImageLoadError(view);
            }
        }

        @Override
        public void onFinished(MirafenHttpClient client) {
        }

        @Override
        public void onStarted(MirafenHttpClient client) {
            // 设置加载背景
            if(mStubImage!=-1){
                ImageView view = (ImageView)client.getTag();
                view.setImageResource(mStubImage);
            }
        }

        @Override
        public void onSuccess(MirafenHttpClient client, NetworkResponse response) {
            HttpRequestOptions.debug("Finished Load Image: " + client.url);
            ImageView view = (ImageView)client.getTag();
            // A 404 tries the not-found image, then the error image, then the stub.
            if(response.statusCode==HttpURLConnection.HTTP_NOT_FOUND) {
                if(mNotfoundImage!=-1) {
                    view.setImageResource(mNotfoundImage);
                } else if(mErrorImage!=-1) {
                    view.setImageResource(mErrorImage);
                } else if(mStubImage!=-1){
                    view.setImageResource(mStubImage);
                }
            } else if (response.statusCode==HttpURLConnection.HTTP_OK) {
                // 加载成功
                view.setImageBitmap(((HttpBitmapResponse)client.getResponse()).toBitmap());
                if(cache!=null) {
                    // Caches the drawable the view now holds under the request URL, so a later
                    // load of that URL is served from memory.
                    cache.put(client.url, view.getDrawable());
                }
            } else {
                if(mErrorImage!=-1) {
                    view.setImageResource(mErrorImage);
                } else if(mStubImage!=-1){
                    view.setImageResource(mStubImage);
                }
            }
            // Reports completion with fromCache false for every status, including 404 and other
            // failures.
            if(listener!=null) {
                listener.onImageLoadFinished(view, false);
            }
        }
	    
        @Override
        public void onWait(MirafenHttpClient client) {
            // This callback, not onStarted, is what tells the listener that loading has begun.
            ImageView view = (ImageView)client.getTag();
            if(listener!=null) {
                listener.onImageLoadStart(view);
            }
        }
	    
	}
}
