// Stand-in for Minecraft's LivingEntity (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps health, effects, equipment, attacker memory and item-use state for a living entity on top
 * of Entity, with attributes built from the type's default supplier. Damage flows through
 * hurtServer into actuallyHurt and then die, which fires the Fabric kill event and the death-loot
 * hooks. Each tick counts down the timers and ticks effects, then either advances death or runs
 * aiStep and a simplified travel.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain = new Brain<>();
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerMemoryTime;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public InteractionHand swingingArm;
    private Optional<BlockPos> sleepingPos = Optional.empty();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this::onAttributeUpdated);
        this.health = this.getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
            .add(Attributes.MAX_HEALTH)
            .add(Attributes.KNOCKBACK_RESISTANCE)
            .add(Attributes.MOVEMENT_SPEED)
            .add(Attributes.ARMOR)
            .add(Attributes.SCALE);
    }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (this.attributes != null && instance.getAttribute() == Attributes.MAX_HEALTH && this.health > this.getMaxHealth()) {
            this.setHealth(this.getMaxHealth());
        }
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public Brain<?> getBrain() {
        return this.brain;
    }

    @Override
    public float getScale() {
        AttributeInstance scale = this.getAttribute(Attributes.SCALE);
        float value = scale == null ? 1.0F : (float) scale.getValue();
        return value * this.getAgeScale();
    }

    public float getAgeScale() {
        return this.isBaby() ? 0.5F : 1.0F;
    }

    public boolean isBaby() {
        return false;
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float current = this.getHealth();
        if (current > 0.0F) {
            this.setHealth(current + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.getItemBySlot(slotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.setItemSlot(slotForHand(hand), stack);
    }

    public static EquipmentSlot slotForHand(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
    }

    public boolean addEffect(MobEffectInstance effect) {
        return this.addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!this.canBeAffected(effect)) {
            return false;
        }
        // Replaces any active instance of the same effect outright, unlike Minecraft, which merges
        // the new instance into the existing one and fires an update instead.
        MobEffectInstance previous = this.activeEffects.put(effect.getEffect(), effect);
        if (previous != null) {
            previous.getEffect().value().removeAttributeModifiers(this.attributes);
        }
        this.onEffectAdded(effect, source);
        return true;
    }

    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    protected void onEffectAdded(MobEffectInstance effect, Entity source) {
        effect.getEffect().value().addAttributeModifiers(this.attributes, effect.getAmplifier());
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = this.removeEffectNoUpdate(effect);
        if (removed != null) {
            this.onEffectsRemoved(List.of(removed));
            return true;
        }
        return false;
    }

    protected void onEffectsRemoved(Collection<MobEffectInstance> effects) {
        for (MobEffectInstance effect : effects) {
            effect.getEffect().value().removeAttributeModifiers(this.attributes);
        }
    }

    protected void tickEffects() {
        List<MobEffectInstance> expired = new ArrayList<>();
        for (MobEffectInstance effect : new ArrayList<>(this.activeEffects.values())) {
            if (!effect.tick()) {
                this.activeEffects.remove(effect.getEffect());
                expired.add(effect);
            }
        }
        if (!expired.isEmpty()) {
            this.onEffectsRemoved(expired);
        }
    }

    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        if (this.isInvulnerable() || this.isRemoved() || this.isDeadOrDying() || amount <= 0.0F) {
            return false;
        }
        Entity attacker = damageSource.getEntity();
        if (attacker instanceof LivingEntity livingAttacker) {
            this.setLastHurtByMob(livingAttacker);
        }
        if (attacker instanceof Player player) {
            this.setLastHurtByPlayer(player, 100);
        }
        this.hurtTime = 10;
        this.actuallyHurt(level, damageSource, amount);
        SoundEvent sound = this.isDeadOrDying() ? this.getDeathSound() : this.getHurtSound(damageSource);
        if (sound != null) {
            this.playSound(sound, this.getSoundVolume(), 1.0F);
        }
        if (this.isDeadOrDying()) {
            this.die(damageSource);
        }
        return true;
    }

    /**
     * Subtracts the raw amount, unlike Minecraft, which first reduces it for armor, enchantments
     * and resistance; hurtServer in this stub also has no invulnerability window between hits.
     */
    protected void actuallyHurt(ServerLevel level, DamageSource damageSource, float amount) {
        this.setHealth(this.getHealth() - amount);
    }

    public void die(DamageSource damageSource) {
        if (this.isRemoved() || this.dead) {
            return;
        }
        this.dead = true;
        if (this.level() instanceof ServerLevel serverLevel) {
            Entity killer = damageSource.getEntity();
            if (killer != null) {
                ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(serverLevel, killer, this, damageSource);
            }
            this.dropAllDeathLoot(serverLevel, damageSource);
        }
    }

    /**
     * Unlike Minecraft, no loot table is rolled and no experience is dropped; only the two
     * overridable hooks run.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource damageSource) {
        boolean recentlyHit = this.lastHurtByPlayerMemoryTime > 0;
        this.dropCustomDeathLoot(level, damageSource, recentlyHit);
        this.dropEquipment(level);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
    }

    protected void dropEquipment(ServerLevel level) {
    }

    protected void tickDeath() {
        this.deathTime++;
        if (this.deathTime >= 20 && !this.isRemoved()) {
            this.remove(RemovalReason.KILLED);
        }
    }

    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    public Player getLastHurtByPlayer() {
        return this.lastHurtByPlayer;
    }

    public int getLastHurtByPlayerMemoryTime() {
        return this.lastHurtByPlayerMemoryTime;
    }

    public void setLastHurtByPlayer(Player player, int memoryTime) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerMemoryTime = memoryTime;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
        }
        this.lastHurtMobTimestamp = this.tickCount;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (!stack.isEmpty() && !this.isUsingItem()) {
            this.useItem = stack;
            // Uses a fixed 72000-tick duration, unlike Minecraft, which takes the use duration
            // from the held item.
            this.useItemRemaining = 72000;
            this.usedItemHand = hand;
        }
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    public int getTicksUsingItem() {
        return this.isUsingItem() ? 72000 - this.useItemRemaining : 0;
    }

    public InteractionHand getUsedItemHand() {
        return this.usedItemHand;
    }

    public void swing(InteractionHand hand) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    /**
     * Samples the eye-to-eye line every quarter block and tests blocksMotion, skipping the two
     * endpoint blocks, unlike Minecraft, which ray-traces block collision shapes.
     */
    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != this.level()) {
            return false;
        }
        Vec3 from = new Vec3(this.getX(), this.getEyeY(), this.getZ());
        Vec3 to = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        double distance = from.distanceTo(to);
        if (distance > 128.0D) {
            return false;
        }
        int steps = (int) Math.ceil(distance * 4.0D);
        BlockPos start = this.blockPosition();
        BlockPos end = entity.blockPosition();
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos(
                (int) Math.floor(from.x + (to.x - from.x) * t),
                (int) Math.floor(from.y + (to.y - from.y) * t),
                (int) Math.floor(from.z + (to.z - from.z) * t));
            if (pos.equals(start) || pos.equals(end)) {
                continue;
            }
            if (this.level().getBlockState(pos).blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSleeping() {
        return this.sleepingPos.isPresent();
    }

    public void startSleeping(BlockPos pos) {
        this.sleepingPos = Optional.of(pos);
        EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(this, pos);
    }

    public void stopSleeping() {
        this.sleepingPos = Optional.empty();
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.hurtTime > 0) {
            this.hurtTime--;
        }
        if (this.isUsingItem() && this.useItemRemaining > 0) {
            this.useItemRemaining--;
        }
        if (this.lastHurtByPlayerMemoryTime > 0) {
            this.lastHurtByPlayerMemoryTime--;
        } else {
            this.lastHurtByPlayer = null;
        }
        this.swinging = false;
        this.tickEffects();
        if (this.isDeadOrDying()) {
            this.tickDeath();
            return;
        }
        this.aiStep();
    }

    public void aiStep() {
        if (!this.level().isClientSide()) {
            this.serverAiStep();
        }
        this.travel();
    }

    protected void serverAiStep() {
    }

    /**
     * Moves only horizontally with a fixed 0.546 damping and zeroes vertical motion, unlike
     * Minecraft, which applies gravity, collisions and the friction of the block underfoot.
     */
    protected void travel() {
        Vec3 movement = this.getDeltaMovement();
        if (movement.x != 0.0D || movement.z != 0.0D) {
            this.setPos(this.getX() + movement.x, this.getY(), this.getZ() + movement.z);
            double friction = 0.546D;
            double mx = Math.abs(movement.x * friction) < 0.003D ? 0.0D : movement.x * friction;
            double mz = Math.abs(movement.z * friction) < 0.003D ? 0.0D : movement.z * friction;
            this.setDeltaMovement(mx, 0.0D, mz);
        } else if (movement.y != 0.0D) {
            this.setDeltaMovement(Vec3.ZERO);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putFloat("Health", this.health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.setHealth(input.getFloatOr("Health", this.getMaxHealth()));
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        this.setLastHurtMob(target);
        return false;
    }
}
