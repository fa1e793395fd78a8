package com.dravanex.qnble.scanner;

/**
 * The scan settings in force once the SDK is initialised.
 */
public class ScanConfig {

    private ScanConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ScanConfig build() {
            return new ScanConfig();
        }
    }
}
