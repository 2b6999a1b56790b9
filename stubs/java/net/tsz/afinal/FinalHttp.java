// Stand-in for the afinal library's FinalHttp: GET and form POST over HttpURLConnection on a
// shared background executor, with every AjaxCallBack call posted to the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FinalHttp {

	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 15000;

	// Shared by all instances and by FinalBitmap. Daemon threads, so they never keep a process alive.
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<String[]> headers = new ArrayList<String[]>();

	public FinalHttp() {
	}

	/** Adds a request header to every later request; a later header of the same name wins. */
	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** GET without a body. */
	public <T> void get(String url, AjaxCallBack<T> callBack) {
		send("GET", url, null, callBack);
	}

	/** POST with params as a UTF-8 application/x-www-form-urlencoded body (null params: empty body). */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params == null ? "" : params.toString(), callBack);
	}

	private <T> void send(final String method, final String url, final String form,
			final AjaxCallBack<T> callBack) {
		final List<String[]> requestHeaders = new ArrayList<String[]>(headers);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				request(method, url, form, requestHeaders, callBack);
			}
		});
	}

	private <T> void request(String method, String url, String form, List<String[]> requestHeaders,
			AjaxCallBack<T> callBack) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setUseCaches(false);
			byte[] body = null;
			if (form != null) {
				body = form.getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			}
			for (String[] header : requestHeaders) {
				conn.setRequestProperty(header[0], header[1]);
			}
			if (body != null) {
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				String msg = "HTTP " + status + (conn.getResponseMessage() == null ? "" : " " + conn.getResponseMessage());
				postFailure(callBack, new IOException(msg), status, msg);
				return;
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			final long loaded = buffer.size();
			long length = conn.getContentLengthLong();
			final long total = length >= 0 ? length : loaded;
			final String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
			mainHandler.post(new Runnable() {
				@Override
				@SuppressWarnings("unchecked")
				public void run() {
					// In this stub, onLoading runs only once, after the whole body is buffered, so
					// a callback never sees partial progress. When there is no Content-Length,
					// total equals loaded. afinal's FinalHttp instead reports progress while
					// reading, and only when the callback has turned progress on.
					callBack.onLoading(total, loaded);
					callBack.onSuccess((T) text);
				}
			});
		} catch (IOException | RuntimeException e) {
			// Runtime errors (e.g. a null header name) are reported too, so a callback always ends.
			postFailure(callBack, e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postFailure(final AjaxCallBack<?> callBack, final Throwable t, final int status,
			final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, status, msg);
			}
		});
	}
}
