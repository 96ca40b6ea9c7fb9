// Stand-in for Minecraft's PlayerList (the host is not available here): only the members this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    /**
     * Beyond the game's steps, this stub also repoints the local client's player to the new
     * player.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        ServerLevel level = (ServerLevel) player.level();
        players.remove(player);
        player.discard();
        ServerPlayer newPlayer = new ServerPlayer(server, level, player.getPlainTextName());
        newPlayer.restoreFrom(player, keepAllPlayerData);
        players.add(newPlayer);
        level.addNewPlayer(newPlayer);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == player) {
            minecraft.player = newPlayer;
        }
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, newPlayer, keepAllPlayerData);
        return newPlayer;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : new ArrayList<>(players)) {
            if (overlay) {
                player.sendOverlayMessage(message);
            } else {
                player.sendSystemMessage(message);
            }
        }
    }

    /**
     * Operators are held only in memory by UUID, with no permission level or file, unlike the
     * game.
     */
    public void op(NameAndId nameAndId) {
        ops.add(nameAndId.id());
    }

    public boolean isOp(NameAndId nameAndId) {
        return ops.contains(nameAndId.id());
    }
}
