/*
 * Keeps a single StubServer for the class loader, and on every call points the app's server
 * address property at it and resets the remembered shown message.
 */
package com.evlevio.bestpaycsclient;

import com.evlevio.bestpaycsclient.activity.ShownMessages;
import com.evlevio.bestpaycsclient.http.ServerAddress;

import java.io.IOException;

import stubs.StubServer;

/**
 * Starts the server stand-in (stubs/) once per class loader and points the app at it; each test
 * that calls it starts with no message shown yet (see ShownMessages).
 */
public final class StandIn {

	/**
	 * Shared by every test running in this class loader, so data changes one test makes on the
	 * server are visible to later tests.
	 */
	private static StubServer server;

	private StandIn() {
	}

	public static synchronized StubServer start() throws IOException {
		if (server == null) {
			// Only the first call starts a server; synchronized keeps concurrent first calls from
			// starting two.
			server = StubServer.start(0);
		}
		// Set on every call, not only when the server starts, so each caller re-applies the
		// address even when the server already exists.
		System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
		ShownMessages.forget();
		return server;
	}
}
