// Stand-in for Minecraft's TagValueOutput (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public class TagValueOutput implements ValueOutput {
    private final Map<String, Object> values;

    private TagValueOutput(Map<String, Object> values) {
        this.values = values;
    }

    public static TagValueOutput createWithoutContext() {
        return new TagValueOutput(new LinkedHashMap<>());
    }

    public Map<String, Object> buildResult() {
        return copy(values);
    }

    static Map<String, Object> copy(Map<String, Object> source) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            result.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Map<?, ?> map) {
            return copy((Map<String, Object>) map);
        }
        if (value instanceof int[] array) {
            return array.clone();
        }
        if (value instanceof net.minecraft.world.item.ItemStack stack) {
            return stack.copy();
        }
        return value;
    }

    /**
     * The codec is ignored and the value kept as an object, with maps, int arrays and ItemStacks
     * copied, unlike Minecraft, which encodes it into a tag through the codec.
     */
    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, copyValue(value));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        values.put(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ValueOutput child(String key) {
        Object existing = values.get(key);
        Map<String, Object> child;
        if (existing instanceof Map<?, ?> map) {
            child = (Map<String, Object>) map;
        } else {
            child = new LinkedHashMap<>();
            values.put(key, child);
        }
        return new TagValueOutput(child);
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }
}
