package com.clj.fastble.scan;

/**
 * Stand-in for FastBle (com.clj.fastble), which no registry serves: the scan's rules.
 */
public class BleScanRuleConfig {
    private final long scanTimeOut;

    private BleScanRuleConfig(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    /**
     * @return the scan's length in ms
     */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut = 10000;

        /**
         * Only the scan itself is done here, so the connection's autoConnect setting is kept nowhere.
         */
        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(scanTimeOut);
        }
    }
}
