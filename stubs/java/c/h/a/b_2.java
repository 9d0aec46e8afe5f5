/*
 * Stand-in for the ping library (not served by a registry): times a reachability check of a host.
 * An unreachable host takes the whole timeout.
 */
package c.h.a;

import java.net.InetAddress;

public class b_2 {
    public final String host;
    public int timeoutMs = 1000;

    public b_2(String host) {
        this.host = host;
    }

    public static b_2 b(String host) {
        return new b_2(host);
    }

    public b_2 a(int timeout) {
        timeoutMs = timeout;
        return this;
    }

    /** Pings once. */
    public Result a() {
        long start = System.nanoTime();
        boolean reached;
        try {
            reached = InetAddress.getByName(host).isReachable(timeoutMs);
        } catch (Exception e) {
            reached = false;
        }
        float ms = reached ? (System.nanoTime() - start) / 1e6f : timeoutMs;
        return new Result(ms);
    }

    public static class Result {
        public final float timeMs;

        public Result(float timeMs) {
            this.timeMs = timeMs;
        }

        /** The time in milliseconds. */
        public float a() {
            return timeMs;
        }
    }
}
