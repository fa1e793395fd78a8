package com.dravanex.qnble.scanner;

import java.nio.charset.Charset;

/**
 * The raw bytes of an advertisement, with the local name they carry.
 */
public class ScanRecord {
    private final byte[] bytes;
    private final String localName;

    private ScanRecord(byte[] bytes, String localName) {
        this.bytes = bytes;
        this.localName = localName;
    }

    /**
     * @return the record, or null when the bytes are not a sequence of AD structures
     */
    public static ScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String name = null;
        int i = 0;
        while (i < bytes.length) {
            int length = bytes[i] & 0xff;
            if (length == 0) {
                break;
            }
            if (i + 1 + length > bytes.length) {
                return null;
            }
            int type = bytes[i + 1] & 0xff;
            if (type == 0x08 || type == 0x09) {
                name = new String(bytes, i + 2, length - 1, Charset.forName("UTF-8"));
            }
            i += length + 1;
        }
        return new ScanRecord(bytes, name);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return localName;
    }
}
