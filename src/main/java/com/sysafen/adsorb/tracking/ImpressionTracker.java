/*
 * Holds one impression's type, network and start time, all fixed at construction, and renders them
 * as the single phrase the event log appends.
 */
package com.sysafen.adsorb.tracking;

/**
 * One ad impression: what was shown, by which network, and when it started.
 */
public class ImpressionTracker {
	private final String type;
	private final String network;
	private final long startTime;
	
	public ImpressionTracker(String type, String network) {
		this.type = type;
		this.network = network;
		this.startTime = System.currentTimeMillis();
	}
	
	@Override
	public String toString() {
		return "impression " + type + "/" + network + " started " + startTime;
	}
}
