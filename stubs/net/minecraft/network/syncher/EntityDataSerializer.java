// Stand-in for Minecraft's EntityDataSerializer (the host is not available here): only the members this mod calls.
package net.minecraft.network.syncher;

/**
 * Has no codec, unlike Minecraft's, so values are never encoded.
 */
public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    default T copy(T value) {
        return value;
    }
}
