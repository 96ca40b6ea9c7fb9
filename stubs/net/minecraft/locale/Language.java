// Stand-in for Minecraft's Language (the host is not available here): only the members this mod calls.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = loadDefault();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return this.translations.getOrDefault(key, key);
    }

    /**
     * Besides minecraft, this also reads en_us.json for every mod id named in any fabric.mod.json
     * on the class path, and any unreadable file throws. The game's own loader reads only its
     * built-in English file and logs a file that fails instead of throwing.
     */
    private static Language loadDefault() {
        Map<String, String> translations = new HashMap<>();
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        try {
            ClassLoader loader = Language.class.getClassLoader();
            Enumeration<URL> modJsons = loader.getResources("fabric.mod.json");
            while (modJsons.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(modJsons.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    namespaces.add(new JsonParser().parse(reader).getAsJsonObject().get("id").getAsString());
                }
            }
            for (String namespace : namespaces) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            translations.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException exception) {
            throw new IllegalStateException("Could not read language files", exception);
        }
        return new Language(translations);
    }
}
