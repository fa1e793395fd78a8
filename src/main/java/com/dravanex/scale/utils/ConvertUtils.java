/*
 * Static helpers that turn unsigned bytes into numbers, turn bytes into hex or ASCII, and split
 * byte arrays into chunks.
 */
package com.dravanex.scale.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class ConvertUtils {

    public static int bytes2Int(byte high, byte low) {
        // Big-endian unsigned 16-bit: 0x1B, 0x58 give 7000.
        return ((high & 0xff) << 8) | (low & 0xff);
    }

    public static long bytes2Long(byte b3, byte b2, byte b1, byte b0) {
        // The top byte is widened to long so a value starting 0xFF stays positive, up to
        // 4294967295.
        return ((long) (b3 & 0xff) << 24) | ((b2 & 0xff) << 16) | ((b1 & 0xff) << 8) | (b0 & 0xff);
    }

    public static int[] bytes2Ints(byte[] data) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = data[i] & 0xff;
        }
        return values;
    }

    public static String bytesToHexStr(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            // Upper-case, two digits per byte, no separators.
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }

    public static byte[] strToAscii(String text) {
        // Characters outside ASCII become '?' under the charset's default replacement.
        return text.getBytes(Charset.forName("US-ASCII"));
    }

    /**
     * @return the data in chunks of at most chunkSize bytes (an empty array gives one empty chunk)
     */
    public static ArrayList<byte[]> splitArray(byte[] data, int chunkSize, int maxChunkSize) {
        // The smaller of the two limits wins: 45 bytes with limits 20 and 18 give chunks of 18, 18
        // and 9.
        int size = Math.min(chunkSize, maxChunkSize);
        ArrayList<byte[]> chunks = new ArrayList<>();
        for (int from = 0; from < data.length || chunks.isEmpty(); from += size) {
            chunks.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
        }
        return chunks;
    }
}
