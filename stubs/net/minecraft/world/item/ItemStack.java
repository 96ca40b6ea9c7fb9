// Stand-in for Minecraft's ItemStack (the host is not available here): only the members this mod calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Several vanilla side effects are left out: using an item awards no stats, damage ignores
 * enchantments, and saving keeps only a few fields.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>(item.asItem().components()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private ItemStack(Void unused) {
        this.item = null;
        this.count = 0;
        this.components = new LinkedHashMap<>();
    }

    public boolean isEmpty() {
        return this == EMPTY || this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int maxSize) {
        if (!this.isEmpty() && this.getCount() > maxSize) {
            this.setCount(maxSize);
        }
    }

    public void grow(int amount) {
        this.setCount(this.getCount() + amount);
    }

    public void shrink(int amount) {
        this.grow(-amount);
    }

    public void consume(int amount, LivingEntity owner) {
        if (!(owner instanceof Player player) || !player.isCreative()) {
            this.shrink(amount);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, this.getCount());
        ItemStack result = this.copyWithCount(taken);
        this.shrink(taken);
        return result;
    }

    public ItemStack copyAndClear() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack result = this.copy();
        this.setCount(0);
        return result;
    }

    public ItemStack copy() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(this.item, this.count, new LinkedHashMap<>(this.components));
    }

    public ItemStack copyWithCount(int count) {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack result = this.copy();
        result.setCount(count);
        return result;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return this.getItem().builtInRegistryHolder().is(tag);
    }

    public int getMaxStackSize() {
        Integer size = this.get(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    public boolean isStackable() {
        return this.getMaxStackSize() > 1 && (!this.isDamageableItem() || !this.isDamaged());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return this.isEmpty() ? null : (T) this.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = this.get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return !this.isEmpty() && this.components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        if (value == null) {
            return (T) this.components.remove(type);
        }
        return (T) this.components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) this.components.remove(type);
    }

    public boolean isDamageableItem() {
        // Ignores the unbreakable component, which in Minecraft makes a stack non-damageable.
        return this.has(DataComponents.MAX_DAMAGE) && this.has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return this.isDamageableItem() && this.getDamageValue() > 0;
    }

    public int getDamageValue() {
        Integer damage = this.get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public void setDamageValue(int damage) {
        // Clamps only at zero; Minecraft also caps damage at the maximum durability.
        this.set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        Integer maxDamage = this.get(DataComponents.MAX_DAMAGE);
        return maxDamage == null ? 0 : maxDamage;
    }

    public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
        // Also runs on the client and neither applies Unbreaking nor reports the broken item;
        // Minecraft damages stacks only on the server.
        if (!this.isDamageableItem() || amount <= 0 || owner instanceof Player player && player.isCreative()) {
            return;
        }
        int damage = this.getDamageValue() + amount;
        this.setDamageValue(damage);
        if (damage >= this.getMaxDamage()) {
            this.shrink(1);
        }
    }

    /**
     * Always writes the enchantments component, whereas Minecraft stores an enchanted book's
     * enchantments in its stored-enchantments component.
     */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(this.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        enchantments.upgrade(enchantment, level);
        this.set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return this.getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        // Skips Minecraft's adventure-mode placement check and item-used stat.
        return this.getItem().useOn(context);
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.is(second.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        if (!first.is(second.getItem())) {
            return false;
        }
        return first.isEmpty() && second.isEmpty() || Objects.equals(first.components, second.components);
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        if (first == second) {
            return true;
        }
        return first.getCount() == second.getCount() && isSameItemSameComponents(first, second);
    }

    public static boolean listMatches(List<ItemStack> first, List<ItemStack> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!matches(first.get(i), second.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes only id, count, damage and custom data, so enchantments and other components do not
     * survive a save and load, unlike Minecraft's codec with its components field.
     */
    public void save(ValueOutput output) {
        Identifier id = BuiltInRegistries.ITEM.getKey(this.getItem());
        output.putString("id", id.toString());
        output.putInt("count", this.getCount());
        if (this.isDamageableItem()) {
            output.putInt("damage", this.getDamageValue());
        }
        CustomData customData = this.get(DataComponents.CUSTOM_DATA);
        if (customData != null && !customData.isEmpty()) {
            output.store("custom_data", net.minecraft.nbt.CompoundTag.CODEC, customData.copyTag());
        }
    }

    public static ItemStack load(ValueInput input) {
        String id = input.getStringOr("id", "");
        int count = input.getIntOr("count", 0);
        Identifier identifier = id.isEmpty() ? null : Identifier.tryParse(id);
        if (identifier == null || count <= 0) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.getValue(identifier);
        if (item == null || item == Items.AIR) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, count);
        if (stack.isDamageableItem()) {
            stack.setDamageValue(input.getIntOr("damage", 0));
        }
        input.read("custom_data", net.minecraft.nbt.CompoundTag.CODEC).ifPresent(tag -> stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag)));
        return stack;
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.getItem();
    }
}
