// Stand-in for Minecraft: a compound NBT tag, with its binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putBoolean(String key, boolean value) {
        put(key, new ValueTag(ValueTag.BYTE, (byte) (value ? 1 : 0)));
    }

    public void putInt(String key, int value) {
        put(key, new ValueTag(ValueTag.INT, value));
    }

    public void putString(String key, String value) {
        put(key, new ValueTag(ValueTag.STRING, value));
    }

    public void putUUID(String key, UUID uuid) {
        put(key, NbtUtils.createUUID(uuid));
    }

    /** Reads the UUID stored under key; a missing or malformed entry throws. */
    public UUID getUUID(String key) {
        return NbtUtils.m_129233_(m_128423_(key));
    }

    public boolean m_128471_(String key) {
        // Only byte tags count; Minecraft reads any numeric tag, so an int 1 is true there.
        return m_128423_(key) instanceof ValueTag t && t.getId() == ValueTag.BYTE && (Byte) t.value() != 0;
    }

    public int getInt(String key) {
        // Only int tags count; a byte or short gives 0 here but its value in Minecraft.
        return m_128423_(key) instanceof ValueTag t && t.getId() == ValueTag.INT ? (Integer) t.value() : 0;
    }

    public String getString(String key) {
        return m_128423_(key) instanceof ValueTag t && t.getId() == ValueTag.STRING ? (String) t.value() : "";
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    /** Copies every entry of other into this tag; nested compounds merge key by key. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag sub && tags.get(e.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(sub);
            } else {
                tags.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            // Other tag ids, such as lists or longs, throw here; Minecraft reads them.
            tag.put(key, id == 10 ? read(in) : ValueTag.read(id, in));
        }
        return tag;
    }

    @Override
    public CompoundTag copy() {
        return new CompoundTag().m_128391_(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Map form {k=v}, not Minecraft's SNBT.
        return tags.toString();
    }
}
