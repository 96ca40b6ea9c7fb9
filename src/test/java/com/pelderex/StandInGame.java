package com.pelderex;

import net.fabricmc.loader.standin.StandInLauncher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// A game in the stand-in for the tests: starts the mod as the loader does, then the server and its players.
public final class StandInGame {
    static {
        // Runs once per class load; a failure is rethrown as ExceptionInInitializerError, so every
        // later use of the class fails too.
        try {
            StandInLauncher.initializeMods();
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        server.connectPlayer(player);
        return player;
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer(() -> true);
        }
    }

    public static String key(Component message) {
        // Null passes through; a message whose contents are not translatable throws
        // ClassCastException.
        return message == null ? null : ((TranslatableContents) message.getContents()).getKey();
    }

    // Clicks, as the mouse does (only if active), the nth widget of the open screen labelled with this key or text.
    public static boolean press(String label, int nth) {
        Screen screen = Minecraft.getInstance().screen;
        // Translatable labels match by key, others by their text; get(nth) throws if fewer widgets
        // match.
        AbstractWidget widget = screen.children().stream()
            .filter(w -> w.getMessage().getContents() instanceof TranslatableContents contents ? contents.getKey().equals(label) : w.getMessage().getString().equals(label))
            .toList().get(nth);
        // Left button (0), one pixel inside the widget's top-left corner.
        return screen.mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, 0), false);
    }

    public static boolean received(ServerPlayer player, String key) {
        return player.getSystemMessages().stream()
            .anyMatch(message -> message.getContents() instanceof TranslatableContents contents && contents.getKey().equals(key));
    }
}
