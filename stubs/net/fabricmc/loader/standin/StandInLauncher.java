// Stand-in for Fabric Loader's launcher (the host is not available here): reads fabric.mod.json, runs the mod's entrypoints and starts the stand-in game.
package net.fabricmc.loader.standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.mixin.MixinEnvironment;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class StandInLauncher {
    private static boolean started;

    private StandInLauncher() {
    }

    public record ModJson(List<String> mainEntrypoints, List<String> clientEntrypoints, List<String> mixinConfigs) {
    }

    public static ModJson readModJson() throws Exception {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            List<String> mixins = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray("mixins")) {
                mixins.add(element.isJsonObject() ? element.getAsJsonObject().get("config").getAsString() : element.getAsString());
            }
            return new ModJson(names(entrypoints, "main"), names(entrypoints, "client"), mixins);
        }
    }

    private static List<String> names(JsonObject entrypoints, String key) {
        List<String> names = new ArrayList<>();
        if (entrypoints.has(key)) {
            // Each entrypoint must be a plain class-name string. The object form with adapter and
            // value that Fabric Loader accepts makes getAsString throw here.
            for (JsonElement element : entrypoints.getAsJsonArray(key)) {
                names.add(element.getAsString());
            }
        }
        return names;
    }

    public static synchronized void initializeMods() throws Exception {
        if (started) {
            return;
        }
        started = true;
        ModJson modJson = readModJson();
        for (String name : modJson.mainEntrypoints()) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : modJson.clientEntrypoints()) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        // Resources are reloaded only when there is a client entrypoint, and only the two render
        // dispatchers get reloaded.
        if (!modJson.clientEntrypoints().isEmpty()) {
            Minecraft.getInstance().reloadResourcePacks();
        }
    }

    public static void main(String[] args) throws Exception {
        initializeMods();
        MixinEnvironment.getCurrentEnvironment().audit();
        MinecraftServer server = new MinecraftServer();
        server.connectPlayer(new ServerPlayer(server, server.overworld(), "Player"));
        for (int tick = 0; tick < 100; tick++) {
            server.tickServer(() -> true);
        }
        Screen screen = Minecraft.getInstance().screen;
        System.out.println("Client screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}
