// Stand-in for Fabric Loader's ModInitializer (the host is not available here): only the members this mod calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
