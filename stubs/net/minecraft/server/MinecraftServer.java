// Stand-in for Minecraft's MinecraftServer (the host is not available here): only the members this mod calls.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/**
 * Holds only the overworld, so getLevel gives null for any other dimension, and runs everything on
 * the caller's thread.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer() {
        this.levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return new ArrayList<>(this.levels.values());
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return this.advancements;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public int getTickCount() {
        return this.tickCount;
    }

    /**
     * Runs the task at once, and execute always queues it; the real server chooses by thread.
     */
    public void executeIfPossible(Runnable task) {
        task.run();
    }

    public void execute(Runnable task) {
        this.pendingTasks.add(task);
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (Runnable task = this.pendingTasks.poll(); task != null; task = this.pendingTasks.poll()) {
            task.run();
        }
        this.tickCount++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (ServerLevel level : this.getAllLevels()) {
            level.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void connectPlayer(ServerPlayer player) {
        ServerLevel level = player.level() instanceof ServerLevel serverLevel ? serverLevel : this.overworld();
        this.playerList.placeNewPlayer(player);
        level.addNewPlayer(player);
        Minecraft minecraft = Minecraft.getInstance();
        // Beyond the real server, this also points the client Minecraft's player and level at the
        // joining player.
        minecraft.player = player;
        minecraft.level = player.level();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), ServerPlayNetworking.getSender(player), this);
    }

}
