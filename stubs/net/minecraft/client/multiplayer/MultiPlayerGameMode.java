// Stand-in for Minecraft's MultiPlayerGameMode (the host is not available here): only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Applied locally; Minecraft sends a server packet.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = this.minecraft.player;
        if (player == null || player.containerMenu == null || player.containerMenu.containerId != containerId) {
            return;
        }
        if (player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }
}
