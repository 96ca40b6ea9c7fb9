// Stand-in for Minecraft's DataSlot (the host is not available here): only the members this mod calls.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public static DataSlot forContainer(ContainerData container, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return container.get(index);
            }

            @Override
            public void set(int value) {
                container.set(index, value);
            }
        };
    }

    public abstract int get();

    public abstract void set(int value);

    public boolean checkAndClearUpdateFlag() {
        int value = this.get();
        boolean changed = value != this.prevValue;
        this.prevValue = value;
        return changed;
    }
}
