package com.dravanex.scale.model;

/**
 * One GATT operation for a WSP scale: the characteristic's UUID, the bytes to write (null: read it,
 * or enable its indications) and the user it concerns (-1: none).
 */
public class WspCmd {
    private final String uuid;
    private final byte[] data;
    private final int userIndex;

    public WspCmd(String uuid, byte[] data, int userIndex) {
        this.uuid = uuid;
        this.data = data;
        this.userIndex = userIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public byte[] getData() {
        return data;
    }

    public int getUserIndex() {
        return userIndex;
    }
}
