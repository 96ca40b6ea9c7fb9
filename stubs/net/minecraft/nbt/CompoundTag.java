// Stand-in for Minecraft's CompoundTag (the host is not available here): only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::copy, tree -> tree.asCompound()
            .map(CompoundTag::copy)
            .orElseThrow(() -> new IllegalArgumentException("Not a compound tag: " + tree)));

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    public Tag put(String key, Tag tag) {
        return this.tags.put(key, Objects.requireNonNull(tag, "Null value for key " + key));
    }

    public void putString(String key, String value) {
        this.put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        this.put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        this.put(key, LongTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        this.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public void putDouble(String key, double value) {
        this.put(key, DoubleTag.valueOf(value));
    }

    public Tag get(String key) {
        return this.tags.get(key);
    }

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    public void remove(String key) {
        this.tags.remove(key);
    }

    public Set<String> keySet() {
        return this.tags.keySet();
    }

    public int size() {
        return this.tags.size();
    }

    public boolean isEmpty() {
        return this.tags.isEmpty();
    }

    public Optional<String> getString(String key) {
        Tag tag = this.tags.get(key);
        return tag == null ? Optional.empty() : tag.asString();
    }

    public String getStringOr(String key, String defaultValue) {
        return this.getString(key).orElse(defaultValue);
    }

    private Optional<Number> getNumber(String key) {
        return this.tags.get(key) instanceof NumericTag numeric ? Optional.of(numeric.box()) : Optional.empty();
    }

    public Optional<Integer> getInt(String key) {
        return this.getNumber(key).map(Number::intValue);
    }

    public int getIntOr(String key, int defaultValue) {
        return this.getInt(key).orElse(defaultValue);
    }

    public Optional<Long> getLong(String key) {
        return this.getNumber(key).map(Number::longValue);
    }

    public long getLongOr(String key, long defaultValue) {
        return this.getLong(key).orElse(defaultValue);
    }

    public Optional<Double> getDouble(String key) {
        return this.getNumber(key).map(Number::doubleValue);
    }

    public double getDoubleOr(String key, double defaultValue) {
        return this.getDouble(key).orElse(defaultValue);
    }

    public Optional<Boolean> getBoolean(String key) {
        return this.getNumber(key).map(number -> number.byteValue() != 0);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return this.getBoolean(key).orElse(defaultValue);
    }

    public Optional<ListTag> getList(String key) {
        return this.tags.get(key) instanceof ListTag list ? Optional.of(list) : Optional.empty();
    }

    public ListTag getListOrEmpty(String key) {
        return this.getList(key).orElseGet(ListTag::new);
    }

    @Override
    public Optional<CompoundTag> asCompound() {
        return Optional.of(this);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Tag> entry : this.tags.entrySet()) {
            copy.tags.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CompoundTag compound && this.tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints the Java map form, such as {count=IntTag[value=3]}, rather than the SNBT text the
        // game's tags print. Text built from it will not parse as SNBT.
        return this.tags.toString();
    }
}
