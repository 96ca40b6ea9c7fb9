// Stand-in for Minecraft's ServerAdvancementManager (the host is not available here): only the members this mod calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, Optional<AdvancementHolder>> advancements = new HashMap<>();

    /**
     * Unlike the game, which loads every advancement from data packs on reload, this stub reads
     * one JSON file from the classpath on the first get of each id and caches the result. A
     * missing file is cached as absent and gives null. Only parent, criterion names and
     * requirements are read.
     */
    public synchronized AdvancementHolder get(Identifier id) {
        return this.advancements.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    private static Optional<AdvancementHolder> load(Identifier id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        ClassLoader loader = ServerAdvancementManager.class.getClassLoader();
        try (InputStream stream = loader.getResourceAsStream(path)) {
            if (stream == null) {
                return Optional.empty();
            }
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                Optional<Identifier> parent = json.has("parent") ? Optional.of(Identifier.parse(json.get("parent").getAsString())) : Optional.empty();
                Set<String> criteria = new LinkedHashSet<>();
                if (json.has("criteria")) {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
                        criteria.add(entry.getKey());
                    }
                }
                List<List<String>> requirements = new ArrayList<>();
                if (json.has("requirements")) {
                    for (JsonElement group : json.getAsJsonArray("requirements")) {
                        List<String> names = new ArrayList<>();
                        for (JsonElement name : group.getAsJsonArray()) {
                            names.add(name.getAsString());
                        }
                        requirements.add(List.copyOf(names));
                    }
                } else {
                    for (String criterion : criteria) {
                        requirements.add(List.of(criterion));
                    }
                }
                return Optional.of(new AdvancementHolder(id, new Advancement(parent, Set.copyOf(criteria), List.copyOf(requirements))));
            }
        } catch (IOException | RuntimeException exception) {
            throw new IllegalStateException("Could not read advancement " + path, exception);
        }
    }
}
