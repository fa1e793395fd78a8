package com.yolanda.health.qnblesdk.constant;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class QNInfoConst {
    /**
     * The BLE local names of the scales this SDK talks to.
     */
    public static final Collection<String> QN_DEVICE_BLE_NAMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "QN-Scale", "QN-Scale1", "QN-S3", "QN-KS", "QN-BS")));
}
