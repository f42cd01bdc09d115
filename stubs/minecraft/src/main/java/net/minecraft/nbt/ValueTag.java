// Stand-in for Minecraft: the NBT value tags (byte, int, string, int array), one class by id.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class ValueTag implements Tag {
    public static final byte BYTE = 1, INT = 3, STRING = 8, INT_ARRAY = 11;

    private final byte id;
    private final Object value;

    public ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Object value() {
        // Arrays come back as copies; Minecraft's IntArrayTag hands out its own array, so edits to
        // it change the tag.
        return value instanceof int[] a ? a.clone() : value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case BYTE -> out.writeByte((Byte) value);
            case INT -> out.writeInt((Integer) value);
            case STRING -> out.writeUTF((String) value);
            default -> {
                int[] a = (int[]) value;
                out.writeInt(a.length);
                for (int i : a) {
                    out.writeInt(i);
                }
            }
        }
    }

    static ValueTag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case BYTE -> new ValueTag(id, in.readByte());
            case INT -> new ValueTag(id, in.readInt());
            case STRING -> new ValueTag(id, in.readUTF());
            case INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                yield new ValueTag(id, a);
            }
            default -> throw new IOException("Unknown tag id " + id);
        };
    }

    @Override
    public Tag copy() {
        return new ValueTag(id, value());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override
    public int hashCode() {
        return value instanceof int[] a ? Arrays.hashCode(a) : Objects.hashCode(value);
    }

    @Override
    public String toString() {
        // Plain values; Minecraft's tags print as SNBT, such as 1b or [I;1,2].
        return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value);
    }
}
