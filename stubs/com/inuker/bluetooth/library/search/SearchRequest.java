package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: a BLE search
 * of a number of rounds of a given length.
 */
public class SearchRequest {
    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /**
     * @return the whole search's length in ms
     */
    public long getTotalDuration() {
        return (long) duration * Math.max(1, times);
    }

    public static class Builder {
        private int duration = 10000;
        private int times = 1;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
