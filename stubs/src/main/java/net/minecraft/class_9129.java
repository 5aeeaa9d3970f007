// Stand-in for Minecraft's RegistryByteBuf (class_9129): a byte queue, written at the end and read from the front.
package net.minecraft;

import java.util.ArrayDeque;

public class class_9129 {
    private final ArrayDeque<Byte> bytes = new ArrayDeque<>();

    public void writeByte(int value) {
        bytes.add((byte) value);
    }

    public byte readByte() {
        return bytes.remove();
    }
}
