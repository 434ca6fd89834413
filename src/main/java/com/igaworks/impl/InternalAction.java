package com.igaworks.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the common layer: network calls run one at a time, in order, off the main
 * thread.
 */
public class InternalAction {

	public static final ExecutorService NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
}
