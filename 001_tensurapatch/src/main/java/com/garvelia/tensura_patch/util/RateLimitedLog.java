/*
 * Decides whether a log line for a given key may be written, allowing one per key per time window.
 * It stays off unless the system property tensura_patch.rateLimitedLogs is true when the class
 * loads.
 */
package com.garvelia.tensura_patch.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 *频率限制日志输出Util。
 */
public final class RateLimitedLog {

    private RateLimitedLog() {}

    private static final ConcurrentHashMap<String, Long> LAST_LOG_MS = new ConcurrentHashMap<>();

    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("tensura_patch.rateLimitedLogs", "false"));

    private static final int MAX_KEYS = 4096;

    /**
     * 判断该 key 距上次记录是否已超过给定间隔，可以再次输出日志。
     */
    public static boolean shouldLog(String key, long windowMs) {
        if (!ENABLED) {
            return false;
        }
        if (key == null) {
            return false;
        }
        // Once more than 4096 keys are stored, all of them are forgotten, so every key may log
        // again right away.
        if (LAST_LOG_MS.size() > MAX_KEYS) {
            /*超过4096个key以后直接重开了*/
            LAST_LOG_MS.clear();
        }

        long now = System.currentTimeMillis();
        // put records the current time even when the answer is false, so repeated calls keep
        // pushing the window forward: with a 1000 ms window, calls every 500 ms after the first
        // never log again.
        Long last = LAST_LOG_MS.put(key, now);
        return last == null || (now - last) >= windowMs;
    }
}
