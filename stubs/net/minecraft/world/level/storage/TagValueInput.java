// Stand-in for Minecraft's TagValueInput (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

public class TagValueInput implements ValueInput {
    private static final ValueInput EMPTY = new TagValueInput(Map.of());
    private final Map<String, Object> values;

    private TagValueInput(Map<String, Object> values) {
        this.values = values;
    }

    public static ValueInput create(Map<String, Object> values) {
        return new TagValueInput(TagValueOutput.copy(values));
    }

    @SuppressWarnings("unchecked")
    private <T> Optional<T> typed(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? Optional.of((T) value) : Optional.empty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<T> read(String key, Codec<T> codec) {
        // The codec is ignored and the stored object is cast as is, unlike Minecraft, which
        // decodes the tag through the codec and gives empty when decoding fails.
        Object value = values.get(key);
        if (value instanceof net.minecraft.world.item.ItemStack stack) {
            return Optional.of((T) stack.copy());
        }
        return Optional.ofNullable((T) value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<ValueInput> child(String key) {
        return typed(key, Map.class).map(map -> new TagValueInput((Map<String, Object>) map));
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return child(key).orElse(EMPTY);
    }

    @Override
    public boolean getBooleanOr(String key, boolean defaultValue) {
        return typed(key, Boolean.class).orElse(defaultValue);
    }

    @Override
    public Optional<Integer> getInt(String key) {
        return typed(key, Number.class).map(Number::intValue);
    }

    @Override
    public int getIntOr(String key, int defaultValue) {
        return getInt(key).orElse(defaultValue);
    }

    @Override
    public Optional<Long> getLong(String key) {
        return typed(key, Number.class).map(Number::longValue);
    }

    @Override
    public long getLongOr(String key, long defaultValue) {
        return getLong(key).orElse(defaultValue);
    }

    @Override
    public float getFloatOr(String key, float defaultValue) {
        return typed(key, Number.class).map(Number::floatValue).orElse(defaultValue);
    }

    @Override
    public double getDoubleOr(String key, double defaultValue) {
        return typed(key, Number.class).map(Number::doubleValue).orElse(defaultValue);
    }

    @Override
    public Optional<String> getString(String key) {
        return typed(key, String.class);
    }

    @Override
    public String getStringOr(String key, String defaultValue) {
        return getString(key).orElse(defaultValue);
    }
}
