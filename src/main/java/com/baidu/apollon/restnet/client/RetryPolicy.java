package com.baidu.apollon.restnet.client;

/**
 * Allows up to maxRetries retries, waiting retryIntervalMillis before each.
 */
public class RetryPolicy {
    private final int maxRetries;
    private final int retryIntervalMillis;

    public RetryPolicy(int maxRetries, int retryIntervalMillis) {
        this.maxRetries = maxRetries;
        this.retryIntervalMillis = retryIntervalMillis;
    }

    /**
     * retries counts the failed attempts so far; true, after the wait, while it is at most
     * maxRetries.
     */
    public boolean shouldRetry(Exception exception, int retries) {
        // With maxRetries 2, calls with retries 0, 1 and 2 wait and allow a retry, and a call with
        // 3 stops at once.
        if (retries > maxRetries) {
            return false;
        }
        try {
            Thread.sleep(retryIntervalMillis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and gives up, so the caller's thread can still see it
            // and stop.
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }
}
