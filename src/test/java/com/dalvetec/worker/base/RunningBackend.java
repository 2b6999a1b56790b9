package com.dalvetec.worker.base;

import org.junit.rules.ExternalResource;

import backend.Backend;

/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
public class RunningBackend extends ExternalResource {
	public Backend backend;

	@Override
	protected void before() {
		backend = Backend.start(0);
		pointAt(backend);
	}

	@Override
	protected void after() {
		backend.stop();
		unpoint();
	}

	/** Points the app at a started stand-in: the backend's requests by worker.host, the weather service's through the HTTP proxy. */
	public static void pointAt(Backend backend) {
		System.setProperty("worker.host", backend.host());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	public static void unpoint() {
		System.clearProperty("worker.host");
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
