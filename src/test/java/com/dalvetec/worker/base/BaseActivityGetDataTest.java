/*
 * Checks BaseActivity.getData against a local HTTP server with three paths: /held holds its answer
 * until a latch is released, /empty answers with an empty data string, and /list answers with a
 * one-element list. A Recorder per call counts onStart calls and keeps what reached onSuccess or
 * onFailure. The first test shows that repeating a URL still in flight gets no callback at all,
 * and that the URL is accepted again after its answer. The second shows that an empty data field
 * is stripped from the JSON before onSuccess, while other data is kept.
 */
package com.dalvetec.worker.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvetec.worker.modules.mycenter.FeedBackActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityGetDataTest {
	private HttpServer server;
	/**
	 * Holds every /held handler until counted down. tearDown counts it down too, so no handler
	 * thread stays blocked when the server stops.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private String base;
	private BaseActivity activity;

	/** Records what reaches one caller's callback. */
	private static class Recorder implements BaseActivity.ProcessDataCallback<String> {
		int starts;
		String result;

		@Override
		public void onStart() {
			starts++;
		}

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onSuccess(String t) {
			result = t;
		}

		@Override
		public void onFailure(Throwable t) {
			result = "failure";
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free loopback port; base is then built from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/held", exchange -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			answer(exchange, "{\"success\":true,\"data\":[]}");
		});
		server.createContext("/empty", exchange -> answer(exchange, "{\"success\":true,\"data\":\"\"}"));
		server.createContext("/list", exchange -> answer(exchange, "{\"success\":true,\"data\":[1]}"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// FeedBackActivity serves only as a concrete BaseActivity to call getData on.
		activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// The declared length must be the UTF-8 byte count, not the character count.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	@Test
	public void aRepeatOfARequestInFlightIsDroppedAndAllowedAgainAfterTheAnswer() {
		Recorder first = new Recorder();
		Recorder repeat = new Recorder();
		activity.getData(base + "/held", null, first);
		// Idling the main looper lets the posted onStart run, so the first call's start is
		// counted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, first.starts);

		// The first answer is still held, so this repeat of the same URL is dropped: after the
		// release it gets neither onStart nor a result.
		activity.getData(base + "/held", null, repeat);
		release.countDown();
		Waiting.until(() -> first.result != null);
		ShadowLooper.idleMainLooper();
		assertEquals(0, repeat.starts);
		assertNull(repeat.result);

		Recorder later = new Recorder();
		// Once the first answer is in, the same URL is accepted again. Were it still blocked,
		// Waiting.until would fail after ten seconds.
		activity.getData(base + "/held", null, later);
		Waiting.until(() -> later.result != null);
	}

	@Test
	public void emptyDataIsRemovedBeforeTheCallbackAndOtherDataIsKept() {
		Recorder held = new Recorder();
		Recorder empty = new Recorder();
		Recorder list = new Recorder();
		release.countDown();
		activity.getData(base + "/held", null, held);
		activity.getData(base + "/empty", null, empty);
		activity.getData(base + "/list", null, list);
		Waiting.until(() -> held.result != null && empty.result != null && list.result != null);
		// The answer {"success":true,"data":[]} comes back without its data key, so an empty list
		// counts as empty data just as "" does.
		assertEquals("{\"success\":true}", held.result);
		assertEquals("{\"success\":true}", empty.result);
		assertEquals("{\"success\":true,\"data\":[1]}", list.result);
	}
}
