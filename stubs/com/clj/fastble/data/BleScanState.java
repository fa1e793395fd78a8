package com.clj.fastble.data;

/**
 * Stand-in for FastBle (com.clj.fastble), which no registry serves: whether a scan runs.
 */
public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
