// Stand-in for Minecraft's MappedRegistry (the host is not available here): only the members this mod calls.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultKey;
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<String>> boundTags = new HashMap<>();
    private final Map<TagKey<T>, Set<Identifier>> resolvedTags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /**
     * Passing a default key makes this registry fall back to that entry in getKey and getValue. In
     * the game that fallback belongs to DefaultedMappedRegistry, and MappedRegistry itself is
     * built with a lifecycle instead.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Identifier defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    /**
     * Registering the same value again under the same key returns the existing reference instead
     * of throwing. This stub also has no freezing, so registration never closes. The game throws
     * on any duplicate key, and on any register call once the registry is frozen.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> existing = this.byLocation.get(key.identifier());
        if (existing != null) {
            if (existing.value() == value) {
                return existing;
            }
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this.key);
        }
        if (this.byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this.key);
        }
        Holder.Reference<T> reference = new Holder.Reference<>(this, key, value);
        this.byLocation.put(key.identifier(), reference);
        this.byValue.put(value, reference);
        return reference;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public synchronized Identifier getKey(T value) {
        Holder.Reference<T> reference = this.byValue.get(value);
        return reference != null ? reference.key().identifier() : this.defaultKey;
    }

    @Override
    public synchronized T getValue(Identifier id) {
        Holder.Reference<T> reference = id == null ? null : this.byLocation.get(id);
        if (reference == null && this.defaultKey != null) {
            reference = this.byLocation.get(this.defaultKey);
        }
        return reference != null ? reference.value() : null;
    }

    @Override
    public T getValue(ResourceKey<T> key) {
        return key == null ? null : this.getValue(key.identifier());
    }

    @Override
    public synchronized Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(this.byLocation.get(id)).map(Holder.Reference::value);
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(this.byLocation.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return this.get(key.identifier());
    }

    @Override
    public synchronized Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = this.byValue.get(value);
        return reference != null ? reference : Holder.direct(value);
    }

    @Override
    public synchronized void bindTag(TagKey<T> tag, List<String> entries) {
        this.boundTags.computeIfAbsent(tag, ignored -> new ArrayList<>()).addAll(entries);
        this.resolvedTags.clear();
    }

    synchronized boolean isInTag(TagKey<T> tag, Identifier id) {
        return tag.registry() == this.key && this.resolveTag(tag, new HashSet<>()).contains(id);
    }

    private Set<Identifier> resolveTag(TagKey<T> tag, Set<TagKey<T>> visiting) {
        Set<Identifier> cached = this.resolvedTags.get(tag);
        if (cached != null) {
            return cached;
        }
        if (!visiting.add(tag)) {
            return Set.of();
        }
        Set<Identifier> ids = new LinkedHashSet<>();
        List<String> entries = new ArrayList<>(this.boundTags.getOrDefault(tag, List.of()));
        entries.addAll(this.readTagFiles(tag));
        for (String entry : entries) {
            if (entry.startsWith("#")) {
                Identifier nested = Identifier.tryParse(entry.substring(1));
                if (nested != null) {
                    ids.addAll(this.resolveTag(TagKey.create(this.key, nested), visiting));
                }
            } else {
                Identifier id = Identifier.tryParse(entry);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        visiting.remove(tag);
        this.resolvedTags.put(tag, ids);
        return ids;
    }

    /**
     * Tag contents come from data/<namespace>/tags/<registry dir>/<tag>.json files on the class
     * path, read on the first lookup. In the game, tags are bound by the data pack reload instead.
     */
    private List<String> readTagFiles(TagKey<T> tag) {
        Identifier registryId = this.key.identifier();
        String directory = registryId.getNamespace().equals(Identifier.DEFAULT_NAMESPACE)
                ? registryId.getPath()
                : registryId.getNamespace() + "/" + registryId.getPath();
        String path = "data/" + tag.location().getNamespace() + "/tags/" + directory + "/" + tag.location().getPath() + ".json";
        List<String> entries = new ArrayList<>();
        try {
            ClassLoader loader = MappedRegistry.class.getClassLoader();
            Enumeration<URL> resources = loader == null ? ClassLoader.getSystemResources(path) : loader.getResources(path);
            while (resources.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(resources.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        entries.clear();
                    }
                    if (json.has("values")) {
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException exception) {
            throw new IllegalStateException("Could not read tag file " + path, exception);
        }
        return entries;
    }

    @Override
    public String toString() {
        return "Registry[" + this.key + " (" + this.byLocation.size() + " entries)]";
    }
}
