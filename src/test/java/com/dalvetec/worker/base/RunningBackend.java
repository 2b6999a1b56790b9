package com.dalvetec.worker.base;

import org.junit.rules.ExternalResource;

import backend.Backend;

/**
 * Starts the backend stand-in on a free loopback port for each test and points the app at it:
 * the backend's requests by worker.host, and the weather service's through the HTTP proxy.
 */
public class RunningBackend extends ExternalResource {
	public Backend backend;

	@Override
	protected void before() {
		backend = Backend.start(0);
		System.setProperty("worker.host", backend.host());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@Override
	protected void after() {
		backend.stop();
		System.clearProperty("worker.host");
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
