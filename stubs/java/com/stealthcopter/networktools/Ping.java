/*
 * Stand-in for the ping library (not served by a registry): times a reachability check of a host.
 * An unreachable host takes the whole timeout.
 */
package com.stealthcopter.networktools;

import java.net.InetAddress;

public class Ping {
    public final String host;
    public int timeoutMs = 1000;

    public Ping(String host) {
        this.host = host;
    }

    public static Ping onAddress(String host) {
        return new Ping(host);
    }

    public Ping setTimeOutMillis(int timeout) {
        timeoutMs = timeout;
        return this;
    }

    /** Pings once. */
    public PingResult doPing() {
        long start = System.nanoTime();
        boolean reached;
        try {
            reached = InetAddress.getByName(host).isReachable(timeoutMs);
        } catch (Exception e) {
            reached = false;
        }
        float ms = reached ? (System.nanoTime() - start) / 1e6f : timeoutMs;
        return new PingResult(ms);
    }

    public static class PingResult {
        public final float timeMs;

        public PingResult(float timeMs) {
            this.timeMs = timeMs;
        }

        /** The time in milliseconds. */
        public float getTimeTaken() {
            return timeMs;
        }
    }
}
