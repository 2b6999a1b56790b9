package com.dalvetec.worker.base;

import org.junit.rules.ExternalResource;

import backend.Backend;

/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
public class RunningBackend extends ExternalResource {
	public Backend backend;

	@Override
	protected void before() {
		backend = Backend.start(0);
		System.setProperty("worker.host", backend.host());
	}

	@Override
	protected void after() {
		backend.stop();
		System.clearProperty("worker.host");
	}
}
