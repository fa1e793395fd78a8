package com.galvilio.logger;

/**
 * A receiver of the log lines that ICLogger's hooks are registered for.
 */
public interface ICLoggerHookDelegate {
}
