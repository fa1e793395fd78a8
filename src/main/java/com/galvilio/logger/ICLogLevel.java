package com.galvilio.logger;

/**
 * The levels of ICLogger, passed to the native logger as their ordinal.
 */
public enum ICLogLevel {
    ICLogLevelDebug, ICLogLevelInfo, ICLogLevelWarn, ICLogLevelError
}
