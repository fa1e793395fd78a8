package com.ixdadex.lib.device;

/**
 * The monitors the library knows: the blood-pressure monitors HEM-9200T, U32J, J750 and J730,
 * and the body-composition scale HBF-219T.
 */
public enum DeviceType {
    BLOOD_9200T, U32J, J750, J730, HBF_219T
}
