package com.mirafen.network.http.client;

import android.os.Handler;

import com.mirafen.network.http.HttpAuthenticator;
import com.mirafen.network.http.HttpCachePolicy;
import com.mirafen.network.http.HttpContentEncoding;
import com.mirafen.network.http.HttpMethod;
import com.mirafen.network.http.HttpRequestOptions;
import com.mirafen.network.http.HttpRetryPolicy;
import com.mirafen.network.http.IRequestHandler;
import com.mirafen.network.http.NetworkResponse;
import com.mirafen.network.http.cache.ICache;
import com.mirafen.network.http.exception.MirafenNetworkExeception;
import com.mirafen.network.http.exception.MirafenServerException;
import com.mirafen.network.http.exception.MirafenTimeoutException;
import com.mirafen.network.http.pool.PoolerWorker;
import com.mirafen.network.http.response.AbsHttpResponse;
import com.mirafen.support.Base64;
import com.mirafen.utils.MirafenLog;
import com.mirafen.utils.Digest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.NameValuePair;

/**
 * Http Request
 *
 * This class represent for a http request that will be excute on network., The request instance created
 * should been fired into Pooler class by calling start() in UIThread.
 * The start() method will push it to the pooler to run then. by the way, you should call it in UIThread
 * for receive onError() and onSuccess() callback on UIThread.
 *
 */
public class MirafenHttpClient extends PoolerWorker {

	public final String url;
	public final String queryString;
	public final String requestParamEncoding;
	public final HttpMethod method;
	
	public final Handler threadHandler;
	private final IRequestHandler requestHandler;
	
	/**
	 * All defaults are read from the HttpRequestOptions singleton when the instance is
	 * constructed. Later changes to the defaults do not affect existing requests.
	 */
	private AbsHttpResponse responseProcessor = HttpRequestOptions.getInstance().getDefaultResponseProcessor();
	private HttpAuthenticator authenticator = HttpRequestOptions.getInstance().getDefaultAuthenticator();
	private HttpRetryPolicy retryPolicy = HttpRequestOptions.getInstance().getDefaultRetryPolicy();
	private int readTimeout = HttpRequestOptions.getInstance().getDefaultReadTimeOut();
	private int connectTimeout = HttpRequestOptions.getInstance().getDefaultConnectTimeOut();
	private String userAgent = HttpRequestOptions.getInstance().getDefaultUserAgent();
	private String acceptCharset = HttpRequestOptions.getInstance().getDefaultAcceptCharset();
	private HttpContentEncoding contentEncoding = HttpRequestOptions.getInstance().getDefaultContentEncoding();
	private HttpCachePolicy cachePolicy = HttpRequestOptions.getInstance().getDefaultCachePolicy();
	private List<NameValuePair>  custonHeader = new ArrayList<NameValuePair>();
	private int timesRetry = 0;
	/**
	 * totalTimeExecute stays -1 until a network response has been received.
	 */
	private long totalTimeExecute = -1;
	private ICache.Entry lastCacheEntry = null;
	private Object tag = null;
	private long softTimeToLife = HttpRequestOptions.getInstance().getDefaultSoftTimeToLife();

	private long startTime;
	private String requestUniqueName;

    public MirafenHttpClient(String url ,HttpMethod method, IRequestHandler requestHandler ){
        this(url, null, HttpRequestOptions.getInstance().getDefaultRequestParamsEncoding(), method, requestHandler );
    }

    public MirafenHttpClient(String url , IRequestHandler requestHandler ){
        this(url, null,
                HttpRequestOptions.getInstance().getDefaultRequestParamsEncoding(),
                HttpRequestOptions.getInstance().getDefaultResquestMethod(),
                requestHandler);
    }

	public MirafenHttpClient(String url , List<NameValuePair> params, HttpMethod method , IRequestHandler requestHandler){
		this(url, params, HttpRequestOptions.getInstance().getDefaultRequestParamsEncoding(), method, requestHandler );
	}

    public MirafenHttpClient(String url, List<NameValuePair> params, String requestEncoding, HttpMethod method, IRequestHandler requestHandler ){
        this(url, params, requestEncoding, method, requestHandler, null );
    }

	public MirafenHttpClient(String url, List<NameValuePair> params, String requestEncoding, HttpMethod method, IRequestHandler requestHandler , Handler handler ){

		if( requestEncoding == null)
			throw new RuntimeException("Request params encoding can not be null");

        if( method == null) {
            throw new RuntimeException("Request method  cannot be null");
        }

		this.url = url;
		this.requestParamEncoding = requestEncoding;
		this.method = method;
		// queryString must be set before generateRequestUnique(), which reads it together with url
		// and method. The method null check above also has to come first, because the key calls
		// method.toString().
		this.queryString = getQuery(params);
		this.requestUniqueName = generateRequestUnique();
		this.requestHandler = requestHandler;
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        // So when no handler is passed, this constructor must run on a Looper thread, normally the
        // UI thread. Every callback below is posted to that thread.
        if( handler == null) {
            try {

                this.threadHandler = new Handler();

            } catch(RuntimeException ex) {
                throw  new RuntimeException(getClass().getSimpleName() + " must be create in UIThread. Because in here create ", ex);
            }
        } else {
            this.threadHandler = handler;
        }

        HttpRequestOptions.debug("Create instance of request:" + this.toString() );

    }

    /**
     * Apply headers, authentication, request method and cache validators to the connection
     */
    private HttpURLConnection config(HttpURLConnection connection) {

        try {

            // Accept charset
            connection.setRequestProperty("Accept-Charset", getAcceptCharset());

            // Config user agent
            if ( userAgent != null && userAgent.length() != 0) {
                connection.addRequestProperty("User-Agent", getUserAgent());
            }

            // Config accepted content encoding
            if(  getContentEncoding() == HttpContentEncoding.GZIP   ){
                connection.setRequestProperty("accept-encoding", "gzip");
            } else  if (getContentEncoding() == HttpContentEncoding.DEFLATE) {
                connection.setRequestProperty("accept-encoding", "deflate");
            } else if (getContentEncoding() == HttpContentEncoding.AUTO) {
                // For any other contentEncoding value, no accept-encoding header is sent.
                connection.setRequestProperty("accept-encoding", "gzip, deflate");
            }

            // Config Basic authentication for connection
            if ( authenticator != null) {
                // Any authenticator type other than BASIC throws a RuntimeException out of
                // config().
                if (authenticator.authType() != HttpAuthenticator.AuthenType.BASIC) {
                    throw new RuntimeException("Digest authen dication is not support in this version." + "See you again is next version :D");
                } else {
                    connection.addRequestProperty("Authorization", "Basic " + Base64.encode(getAuthenticator().authUsername() + ":" + getAuthenticator().authPassword()));
                }
            }

            // Config request method tp connection
            connection.setRequestMethod(this.method.toString());

            // Config caching
            if (lastCacheEntry != null) {
                if (lastCacheEntry.etag != null) {
                    connection.addRequestProperty("If-None-Match", lastCacheEntry.etag);
                }

                if (lastCacheEntry.lastModified != null) {
                    connection.addRequestProperty("If-Modified-Since", lastCacheEntry.lastModified);
                }
            }

            // Config custom header
            if (!this.custonHeader.isEmpty()) {
                for (NameValuePair pair : this.custonHeader) {
                    connection.addRequestProperty(pair.getName(), pair.getValue());
                }
            }


        } catch (ProtocolException e) {
            MirafenLog.whatTheFuck("Protocol Exception: " + e.getMessage(), e);
        }
        return connection;
    }

	/**
	 * Create new connection to host and config then that 
	 * @return HttpUrlConnection
	 * @throws MirafenNetworkExeception 
	 */
	private HttpURLConnection connect() throws MirafenNetworkExeception {
		
		
		try {

			HttpURLConnection connection;
			URL urlObj;

			// Creating new URL, a GET carries its params in the query string
            urlObj = new URL(this.method == HttpMethod.GET && this.queryString != null ? this.url + (this.url.indexOf('?') < 0 ? "?" : "&") + this.queryString : this.url);

			// Open connection
            connection = (HttpURLConnection) urlObj.openConnection();

			// Config connect time out ( millisecond )
            connection.setConnectTimeout(this.connectTimeout);

			// Config read timeout ( millisecond )
            connection.setReadTimeout(this.readTimeout);

			// Enable input stream on connection , that mean we will handle respond from server when connection executed
            connection.setDoInput( requestHandler != null);
			
			return connection;
			
			 
		} catch ( MalformedURLException e  ) {
			throw new MirafenNetworkExeception("Request url is malformed" + e.getMessage(), e);
		} catch ( SocketTimeoutException e ) {
			throw new MirafenTimeoutException("Time out connect to server: " + this.connectTimeout, e);
		} catch( IOException e ) {
			throw new MirafenNetworkExeception("Can not open connection: " + e.getMessage(), e);
		} 

	}

    /**
     * MD5 of url, method and query string, used as the cache key
     */
    private String generateRequestUnique() {

    	// The url must be non-null, since StringBuilder(String) throws on null. A null queryString
    	// is appended as the text "null", so a request with null params and one with an empty list
    	// get the same cache key.
    	return Digest.MD5( new StringBuilder(this.url ).append(this.method.toString()).append(this.queryString).toString());

    }

	/**
	 * Prepare a query string for one time before connect to the server
	 * @return
	 */
	private String getQuery(List<NameValuePair> params) {
		String encodedParams = null;
		
		if (params != null && !params.isEmpty()) {
			try {
				
				
				StringBuilder querySb = new StringBuilder();
				boolean isFirst = true;
				
				for (NameValuePair param : params) {
					
					if (isFirst) {
						isFirst = false;
					}
					else {
						querySb.append("&");
					}
					
					// Each name and value is form-encoded with requestParamEncoding. For example,
					// [a=1, b="x y"] becomes "a=1&b=x+y". Null or empty params leave the result
					// null, not "".
					querySb.append( URLEncoder.encode(param.getName(), this.requestParamEncoding)).append("=").append( URLEncoder.encode(param.getValue(), this.requestParamEncoding ) );
					
				}
				
				encodedParams = querySb.toString();
				
			} catch (UnsupportedEncodingException uee) {
				throw new RuntimeException("Unsupported encoding: " + this.requestParamEncoding, uee);
			}
		}
		return encodedParams;

	}
	
	/**
	 * Take and process a retry request.
	 * @param exception why request cant be success 
	 */
	private void onRetry(MirafenNetworkExeception exception ) {
		
		// The counter is incremented before the policy is asked, so the first retry decision sees
		// 1. It is never reset for the life of the instance.
		this.timesRetry ++;
		// Get policy and check it's want retry 
		if(  getRetryPolicy().onInterceptRetry(this.timesRetry, exception ) ) {

			// A retry is a direct recursive call on the worker thread, with no delay added here.
			doWork();
			
		} else {

			onWorkerError(exception);
			
		}
		
	}

	/**
	 * Notify on UIThread where worker is getting error.
	 * 
	 * @param exception
	 */
	private void onWorkerError(final MirafenNetworkExeception exception ) {
		
		HttpRequestOptions.debug("Notify on error");
		if( requestHandler != null ) {
			// Posting makes onError run on threadHandler's thread, not on the worker thread.
			threadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					requestHandler.onError(MirafenHttpClient.this, exception);
				}
			});
		}
		
	}

	/**
	 * Notify on UIThread where worker is complete successful 
	 * 
	 * @param response
	 */
	private void onWorkerSuccess(final NetworkResponse response ) {
		
		HttpRequestOptions.debug("Notify on success");
		if( requestHandler != null ) {
			threadHandler.post(new  Runnable() {
				
				@Override
				public void run() {
					requestHandler.onSuccess(MirafenHttpClient.this, response);
					
				}
			});
		}
		
	}
	
	/**
	 * Collect data input 
	 * 
	 * @param connection
	 * @return
	 * @throws MirafenNetworkExeception 
	 */
	private NetworkResponse receiveDataInput(HttpURLConnection connection ) throws MirafenNetworkExeception {
		try {

            InputStream inputStream;
            InputStream newInputStream;
			
			// If response code is not success 
			// take input error stream
			int responseCode = connection.getResponseCode();
			Set<Map.Entry<String, List<String>>> headers = connection.getHeaderFields().entrySet();

			NetworkResponse response = new NetworkResponse(responseCode, headers, false );
			
			// This 5xx check must stay ahead of the 4xx branch, because ">= 400" would also match
			// 5xx codes.
			if( responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR ) {
				
				throw new MirafenServerException("Code 5xx server error", response);
				
			}
			
			if( responseCode >= HttpURLConnection.HTTP_BAD_REQUEST ) {
				// A 4xx body goes through the same processing path as a 2xx body, but is not cached.
				// The caller tells them apart only by the code in NetworkResponse.
				inputStream =  connection.getErrorStream();
			} else {
					

			// The conditional headers that can lead to a 304 are sent only when lastCacheEntry is
			// set, so its data is reused here. The elapsed time is recorded on this path as well.
			if( responseCode == HttpURLConnection.HTTP_NOT_MODIFIED ) {
				// NO change about data on server
				// get cache
				getResponse().processBytes(this.lastCacheEntry.data);

				totalTimeExecute = System.nanoTime() - startTime;

                return response;

			} else if( responseCode == HttpURLConnection.HTTP_NO_CONTENT ) {

                HttpRequestOptions.debug("204 - No content. Skip load response content");
                return response;

			}
				inputStream =  connection.getInputStream();
			}
			
			// getErrorStream() returns null when the error has no body. The response then goes to
			// onSuccess with its code and nothing processed, as a 204 does.
			if (inputStream == null) return response;

			
			// The decoder is chosen from the Content-Encoding the server actually returned, not
			// from the encoding that was requested.
			if ("gzip".equals (connection.getContentEncoding())) {
				newInputStream = new GZIPInputStream(inputStream);
			} else if ("deflate".equals (connection.getContentEncoding())) {
				newInputStream = new InflaterInputStream(inputStream);
			} else {
				newInputStream = inputStream;
			}
			
			// getContentLength() is -1 when the server sends no length.
			byte[] result = getResponse().process(newInputStream, connection.getContentLength() );



			if( getResponse().isAcceptCache() && responseCode < HttpURLConnection.HTTP_BAD_REQUEST ) {
				// Create cache entries
				if( getCachePolicy() == HttpCachePolicy.External  && HttpRequestOptions.getInstance().getExternalFileCache() != null ) {
					ICache.Entry cEntry = new ICache.Entry();
					cEntry.etag = connection.getHeaderField("Etag");
					cEntry.lastModified = connection.getHeaderField("Last-Modified");
					cEntry.data = result;
					// softTtl holds the time the entry was stored, in milliseconds, not an expiry
					// time.
					cEntry.softTtl = System.currentTimeMillis();

					HttpRequestOptions.getInstance().getExternalFileCache().put(this.requestUniqueName, cEntry);

				} else if( getCachePolicy() == HttpCachePolicy.Internal  && HttpRequestOptions.getInstance().getInternalFileCache() != null ) {
					ICache.Entry cEntry = new ICache.Entry();
					cEntry.etag = connection.getHeaderField("Etag");
					cEntry.lastModified = connection.getHeaderField("Last-Modified");
					cEntry.data = result;
					cEntry.softTtl = System.currentTimeMillis();

					HttpRequestOptions.getInstance().getInternalFileCache().put(this.requestUniqueName, cEntry);
				} else if( getCachePolicy() == HttpCachePolicy.Memory  &&  HttpRequestOptions.getInstance().getMemcache() != null  ) {
					
					ICache.Entry cEntry = new ICache.Entry();
					cEntry.etag = connection.getHeaderField("Etag");
					cEntry.lastModified = connection.getHeaderField("Last-Modified");
					cEntry.data = result;
					cEntry.softTtl = System.currentTimeMillis();
					
					HttpRequestOptions.getInstance().getMemcache().put(this.requestUniqueName, cEntry);
				}
				
			}

			
			
			return response;
			
		}catch (SocketTimeoutException e) {
			throw new MirafenTimeoutException("Connect timeout Connection timeout: " + this.connectTimeout + " Read timeout: " + this.readTimeout, e);
		
		
		} catch (IOException e) {
			throw new MirafenNetworkExeception(e.getMessage(), e );
		}
	}
		

		
	/**
	 * Intract with OutputStream
	 * push data to server. then you take can get the response immediately 
	 * @throws MirafenNetworkExeception 
	 */
	private void sendDataOuput(HttpURLConnection connection ) throws MirafenNetworkExeception {


		// Only non-GET requests with a non-empty query string write a body. A GET sends its params
		// in the URL built by connect().
		if( (this.method != HttpMethod.GET && this.queryString != null && this.queryString.length() != 0 ) )
		try {
			
			// Output mode and the fixed length must be set before getOutputStream(). The length is
			// the byte count from the platform charset, not the character count: "é" is one char
			// but two bytes in UTF-8.
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(this.queryString.getBytes().length);
			OutputStream outPut = connection.getOutputStream();
			HttpRequestOptions.debug("Data to send to server: " + this.queryString);
            outPut.write(this.queryString.getBytes());
            outPut.flush();
            outPut.close();
			
		} catch (IOException e) {
			throw new MirafenNetworkExeception("Error when send data to server: " + e.getMessage(), e );
		}
		
		
	}
	
	/**
	 * Request step:
	 * 
	 * 1. Load the last entry of request
	 * 2. Open Connection
	 * 3. Configurating connection 
	 * 4. Sending data
	 * 5. Receiving  response from request
	 * 6. Notify on UI thread the response respec for request
	 * 
	 */
	@Override
	protected  void doWork()  {
		
	
		
		HttpURLConnection connection = null;
		
		// Request  processing	
		try {

			// startTime is reset on every attempt, including retries, so getTimeExecute() covers
			// only the last attempt.
			this.startTime = System.nanoTime();
            HttpRequestOptions.debug("Start work. Load last cache entry for request");
			
			// Load last cache entry
			if( getResponse() == null || !getResponse().isAcceptCache()){
				this.lastCacheEntry = null;	
			} else {
				
				if( getCachePolicy() == HttpCachePolicy.External  && HttpRequestOptions.getInstance().getExternalFileCache() != null  ) {
					this.lastCacheEntry = HttpRequestOptions.getInstance().getExternalFileCache().get(this.requestUniqueName);
				} else if( getCachePolicy() == HttpCachePolicy.Internal  && HttpRequestOptions.getInstance().getInternalFileCache() != null ) {
					this.lastCacheEntry = HttpRequestOptions.getInstance().getInternalFileCache().get(this.requestUniqueName);
				} else if( getCachePolicy() == HttpCachePolicy.Memory  && HttpRequestOptions.getInstance().getMemcache() != null )  {
					this.lastCacheEntry = HttpRequestOptions.getInstance().getMemcache().get(this.requestUniqueName);
				} else {
					this.lastCacheEntry = null;
				}
			}
			
			 // Will return to the cache if request is soft experie
			  if( this.lastCacheEntry != null && this.lastCacheEntry.isSoftExperies(this.softTimeToLife)) {
				  // A cache entry still inside softTimeToLife is served without touching the
				  // network. It is reported as a 304 with no headers and the flag set to true.
				  getResponse().processBytes(this.lastCacheEntry.data);

                  onWorkerSuccess(new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, null, true ));
				  
				  return;
			  }

            HttpRequestOptions.debug("Open connection to server");
			// Open connect to server and config it
			connection = connect();

            // Config connection
            HttpRequestOptions.debug("Conection  configurating");
            // Headers and the method must be applied before sendDataOuput opens the output stream.
            // HttpURLConnection rejects changes to them once it is connected.
            config(connection);

            // Send data output to server
            HttpRequestOptions.debug("Send data output to server");
            sendDataOuput(connection);

            // Get and process server response
			if (requestHandler != null && getResponse() != null) {
				
				// Collect data input ( this get response of server )
				NetworkResponse networkResponse = receiveDataInput(connection);
				if (networkResponse != null) {
					totalTimeExecute = System.nanoTime() - startTime;
					// notify for client request
					onWorkerSuccess(networkResponse);
				}
				
			}

            HttpRequestOptions.debug("Request done...");
			
			
			
		}  catch( MirafenTimeoutException exp ) {
			// onRetry may run doWork again on this same thread before this finally block runs. The
			// earlier connection is disconnected only after the nested attempt returns.
			onRetry(exp);
		} catch (MirafenNetworkExeception e) {
			onRetry(e);
		}   finally {
			
			// Close connection
			if(  connection != null ) {
				connection.disconnect();
			}
		}
		
		
	}
	
	
	
	/**
	 * Show dump infomation
	 */
	public void dumpToLog() {
		
		MirafenLog.verbose(this.toString());
	}
	
	
	public String getAcceptCharset() {
		return acceptCharset;
	}
	public HttpAuthenticator getAuthenticator() {
		return authenticator;
	}
	public HttpCachePolicy getCachePolicy() {
		return cachePolicy;
	}


	public int getConnectTimeout() {
		return connectTimeout;
	}
	public HttpContentEncoding getContentEncoding() {
		return contentEncoding;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	public AbsHttpResponse getResponse() {
		return responseProcessor;
	}
	public HttpRetryPolicy getRetryPolicy() {
		return retryPolicy;
	}
	public Object getTag() {
		return tag;
	}
	public long getTimeExecute() {
		return totalTimeExecute ;
	}
	public String getUserAgent() {
		return userAgent;
	}
	
	
	/**
	 * Process on worker done
	 */
	@Override
	protected void onWorkedFinished() {

		if( requestHandler != null)
		threadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				requestHandler.onFinished(MirafenHttpClient.this);
			}
		});
		
	}

	/**
	 * Noitofy callback on occur when worker is started
	 */
	@Override
	protected void onWorkerStarted() {
		
		this.startTime = System.nanoTime();
		
		if ( requestHandler != null)
		threadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				requestHandler.onStarted( MirafenHttpClient.this );
			}
		});
		
	}
	
	/**
	 * Send request to a server , this method must be call UIThread
	 * After method is exectue, the instance of request will put to
	 * queue of pooler
	 */
	public void sendRequest() {
		
		// This only queues the request. The network work happens later in doWork on a pooler
		// thread.
		start();
		
	}

	public void setAcceptCharset(String acceptCharset) {
		this.acceptCharset = acceptCharset;
	}
	
	public void setAuthenticator(HttpAuthenticator authenticator) {
		this.authenticator = authenticator;
	}
	
	public void setCachePolicy(HttpCachePolicy cachePolicy) {
		this.cachePolicy = cachePolicy;
	}
	
	
	public void addRequestHeader( NameValuePair pair ) {
		this.custonHeader.add(pair);
	}
	
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	public void setContentEncoding(HttpContentEncoding contentEncoding) {
		this.contentEncoding = contentEncoding;
	}
	
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	
	public void setResponse(AbsHttpResponse responseProcessor) {
		this.responseProcessor = responseProcessor;
	}
	
	public void setRetryPolicy(HttpRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

    /**
     * if you want to use PoolerWorker like a thread . just call start() method
     * in here we are push it to the pooler. don't forget setup the pooler at initialize
     * application
     */
    @Override
    public void start() {

        HttpRequestOptions.debug("On start request. Push to queue request: " + this.toString() );
        // onWait runs synchronously on the caller's thread, before the request is queued.
        if (requestHandler != null) {
            requestHandler.onWait(this);
        }
        HttpRequestOptions.getInstance().getPooler().push(this);

    }

    @Override
	public String toString() {

		// method is non-null here, because the constructor rejects a null method.
		return new StringBuilder("[ URL='").append(this.url).append("' - Method='").append(this.method.toString()).append("' + Data='").append(this.queryString).append("' ]").toString();
	}



	
}
