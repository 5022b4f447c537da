/* Stand-in for Minecraft's FriendlyByteBuf: bytes written in order, then read back in the same order. */
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    /**
     * One position for writing and reading, unlike Minecraft's separate reader and writer indices.
     */
    private ByteBuffer buffer;

    /** An empty buffer to write to. */
    public FriendlyByteBuf() {
        buffer = ByteBuffer.allocate(64);
    }

    /** A buffer that reads these bytes. */
    public FriendlyByteBuf(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    private ByteBuffer room(int bytes) {
        if (buffer.remaining() < bytes) {
            buffer = ByteBuffer.allocate(buffer.capacity() * 2 + bytes).put(buffer.flip());
        }
        return buffer;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeByte(int value) {
        room(1).put((byte) value);
        return this;
    }

    public byte readByte() {
        return buffer.get();
    }

    public FriendlyByteBuf writeInt(int value) {
        room(4).putInt(value);
        return this;
    }

    public int readInt() {
        return buffer.getInt();
    }

    public FriendlyByteBuf writeDouble(double value) {
        room(8).putDouble(value);
        return this;
    }

    public double readDouble() {
        return buffer.getDouble();
    }

    /** Seven bits a byte, the high bit set while more follow. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        // No five-byte limit here; Minecraft throws when a VarInt runs longer.
        for (int shift = 0; ; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        // Three ints here, twelve bytes; Minecraft packs the position into one long.
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }
}
