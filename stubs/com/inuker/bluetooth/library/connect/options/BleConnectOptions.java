package com.inuker.bluetooth.library.connect.options;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: how often
 * and how long a connection and its service discovery are tried.
 */
public class BleConnectOptions {
    final int connectRetry;
    final int connectTimeout;

    private BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        connectTimeout = builder.connectTimeout;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private int connectRetry;
        private int connectTimeout = 10000;

        public Builder setConnectRetry(int retry) {
            connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /**
         * Discovery runs within the connection's attempts and time.
         */
        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
