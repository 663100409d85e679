/*
 * Keeps one shared prompt state that is created on the first getInstance call. It holds an enabled
 * flag and a stored time that isExpired compares with the current clock.
 */
package com.belmevel.proed;

public class PromptState {
    private static PromptState instance = null;
    private boolean enabled;
    private long lastTimeMillis;

    private PromptState() {
    }

    /**
     * Returns the same instance on every later call.
     */
    public static PromptState getInstance() {
        if (instance == null) {
            instance = new PromptState();
        }

        return instance;
    }

    public void setLastTimeMillis(long lastTimeMillis) {
        this.lastTimeMillis = lastTimeMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True whenever the system clock reports a non-negative epoch time.
     */
    public boolean hasValidClock() {
        return System.currentTimeMillis() >= 0L;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // True once three minutes have passed since the stored time.
    public boolean isExpired() {
        // For example, a stored time of 1000000 with a current time of 1180000 gives 180000 and
        // returns true.
        long last = this.lastTimeMillis;
        return System.currentTimeMillis() - last >= 180000L;
    }
}
