/*
 * Static front end to a native logging library that writes formatted log lines to files and,
 * optionally, to the console. Init loads the "ICLogger" library and configures it once per
 * process, and a lock plus the hasInit flag stops later calls from doing it again. Log formats its
 * message in Java and hands the bytes to the native writer. Init must run before Log, because only
 * Init loads the library and a native call made before that throws UnsatisfiedLinkError. A hook
 * flag and a keyed map of hook delegates are kept as shared static state.
 */
package com.galvilio.logger;

import java.util.HashMap;

public class ICLogger {

	/**
	 * Set only through enableHook; nothing shown here reads it.
	 */
	protected static boolean ____gsEnableHook;
	private static Boolean hasInit = false;
	/**
	 * Keyed by a non-empty string, so adding a second delegate under the same key replaces the
	 * first.
	 */
	protected static HashMap<String, ICLoggerHookDelegate> ____gsHookLogDelegates = new HashMap<>();

	public static void enableHook(boolean enable) {
		____gsEnableHook = enable;
	}

	/**
	 * Null or empty keys are ignored without error.
	 */
	public static void addHook(String key, ICLoggerHookDelegate delegate) {
		if (key != null && key.length() > 0)
			____gsHookLogDelegates.put(key, delegate);
	}

	/**
	 * Removal goes by key alone; the delegate argument is not compared, so any delegate stored
	 * under that key is removed.
	 */
	public static void removeHook(String key, ICLoggerHookDelegate delegate) {
		if (key != null && key.length() > 0)
			____gsHookLogDelegates.remove(key);
	}

	public static void Init(String logPath, String logPrefix, String logFileExt, ICLogLevel iclLevel, boolean enableLogOutputToConsole) {
		synchronized (ICLogger.class) {
			// The flag is set before the library loads, so if loading or native init throws, later
			// Init calls still skip and do not retry.
			if (!hasInit) {
				hasInit = true;
				System.loadLibrary("ICLogger");
				init_native(logPath, logPrefix, logFileExt, iclLevel.ordinal(), enableLogOutputToConsole);
			}
		}
	}

	/**
	 * maxLogs is unboxed to int for the native call, so a null value throws NullPointerException
	 * after hasInit has already been set.
	 */
	public static void Init(String logPath, String logPrefix, String logFileExt, ICLogLevel iclLevel, Integer maxLogs, boolean enableLogOutputToConsole) {
		synchronized (ICLogger.class) {
			if (!hasInit) {
				hasInit = true;
				System.loadLibrary("ICLogger");
				init_native_ex(logPath, logPrefix, logFileExt, iclLevel.ordinal(), maxLogs, enableLogOutputToConsole);
			}
		}
	}

	public static void Log(String logPath, String logPrefix, String logFileExt, ICLogLevel level, String tag, String method_name, Integer line_number, String format, Object... args) {
		// Uses String.format rules, so the format and args must match, or IllegalFormatException
		// is thrown.
		String content = String.format(format, args);
		// getBytes() encodes with the platform default charset, and the byte count, not the
		// character count, is what goes to the native call.
		byte[] d = content.getBytes();
		ICLogger.log_data_native(logPath, logPrefix, level.ordinal(), tag, method_name, line_number, logFileExt, 0, d, d.length);
	}

	private static native void destory();

	private static native void init_native(String logpath, String extname, String prefix, int level, boolean showconsole);

	private static native void init_native_ex(String logPath, String logName, String logFileExt, int level, int maxLogDays,
			boolean bShowConsole);

	private static native void log_data_native(String log_path, String log_name, int level, String tag, String method_name, int line_number,
			String log_prefix, int encrypt, byte[] data, int datalen);

	private static native void set_show_console_log(boolean show_console_log);
}
