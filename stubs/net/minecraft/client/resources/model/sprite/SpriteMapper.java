// Stand-in for Minecraft's SpriteMapper (the host is not available here): only the members this mod calls.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record SpriteMapper(Identifier sheet, String prefix) {
    public SpriteId apply(Identifier name) {
        return new SpriteId(this.sheet, name.withPath(this.prefix + "/" + name.getPath()));
    }

    public SpriteId defaultNamespaceApply(String path) {
        return apply(Identifier.withDefaultNamespace(path));
    }
}
