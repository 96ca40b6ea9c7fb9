// Stand-in for Fabric API's ExtendedMenuProvider (the host is not available here): only the members this mod calls.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.server.level.ServerPlayer;

public interface ExtendedMenuProvider<D> extends net.minecraft.world.MenuProvider {
    D getScreenOpeningData(ServerPlayer player);
}
