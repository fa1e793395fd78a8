/*
 * Turns log messages into readable text. Each method takes one kind of input and returns a string
 * ready to print.
 */
package com.zalmetix.app.log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats log text: JSON and XML indented, throwables with their stack, and a border.
 */
public class LogFormat {

    public static String formatJson(String json) {
        try {
            String text = json.trim();
            // Text starting with [ is parsed as an array and any other text as an object, and both
            // are printed with four-space indentation. Text that is neither comes back unchanged,
            // and null comes back as null.
            return text.startsWith("[") ? new JSONArray(text).toString(4) : new JSONObject(text).toString(4);
        } catch (Exception e) {
            return json;
        }
    }

    public static String formatXml(String xml) {
        // Whitespace between adjacent tags is replaced by a single line break, and no indentation
        // is added.
        return xml == null ? "" : xml.replaceAll(">\\s*<", ">\n<");
    }

    public static String formatThrowable(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String formatArgs(String format, Object... args) {
        // Without arguments the format is returned as it is, so a message holding a % sign is not
        // parsed.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static String formatBorder(String text) {
        StringBuilder border = new StringBuilder("╔════════════════════════════════\n");
        // Each line of the text gets its own left border, between the top and bottom rules.
        for (String line : text.split("\n")) {
            border.append("║ ").append(line).append('\n');
        }
        return border.append("╚════════════════════════════════").toString();
    }
}
