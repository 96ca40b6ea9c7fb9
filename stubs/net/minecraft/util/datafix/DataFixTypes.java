// Stand-in for Minecraft's DataFixTypes (the host is not available here): only the members this mod calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
