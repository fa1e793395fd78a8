package com.dravanex.scale.decoder;

/**
 * Packets of the vendor command channel: [0] opcode, [1] length of the whole packet, [2] sequence
 * number or count, [3..] payload, and last a checksum, the low byte of the sum of all bytes before
 * it. The scale answers with opcode + 1 and the result in byte [2].
 */
public class CommandBuilder {

    public static byte[] buildCommand(int opcode, int seqOrCount, int[] payload) {
        byte[] packet = new byte[payload.length + 4];
        packet[0] = (byte) opcode;
        packet[1] = (byte) packet.length;
        packet[2] = (byte) seqOrCount;
        int sum = (opcode & 0xff) + packet.length + (seqOrCount & 0xff);
        for (int i = 0; i < payload.length; i++) {
            packet[3 + i] = (byte) payload[i];
            sum += payload[i] & 0xff;
        }
        packet[packet.length - 1] = (byte) sum;
        return packet;
    }

    /**
     * The encryption key goes whole in one packet of the same layout.
     */
    public static byte[] buildKeyCommand(int opcode, int seq, int[] key) {
        return buildCommand(opcode, seq, key);
    }
}
