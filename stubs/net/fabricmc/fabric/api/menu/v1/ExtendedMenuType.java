// Stand-in for Fabric API's ExtendedMenuType (the host is not available here): only the members this mod calls.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;

public class ExtendedMenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu, D> extends net.minecraft.world.inventory.MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> streamCodec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> streamCodec) {
        super(null);
        this.factory = factory;
        this.streamCodec = streamCodec;
    }

    public T create(int containerId, Inventory inventory, D data) {
        return this.factory.create(containerId, inventory, data);
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, D> getStreamCodec() {
        return this.streamCodec;
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends net.minecraft.world.inventory.AbstractContainerMenu, D> {
        T create(int containerId, Inventory inventory, D data);
    }
}
