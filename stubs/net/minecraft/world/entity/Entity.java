// Stand-in for Minecraft's Entity (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public boolean needsSync;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private RemovalReason removalReason;
    protected final SynchedEntityData entityData;
    private Component customName;
    private boolean customNameVisible;
    private boolean silent;
    private boolean noGravity;
    private boolean invulnerable;
    private final Set<String> tags = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return this.entityData;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public RegistryAccess registryAccess() {
        return this.level.registryAccess();
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public double getY(double fraction) {
        return this.y + this.getBbHeight() * fraction;
    }

    public float getEyeHeight() {
        return this.type.getEyeHeight() * this.getScale();
    }

    public double getEyeY() {
        return this.y + this.getEyeHeight();
    }

    public Vec3 position() {
        return new Vec3(this.x, this.y, this.z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(((int) Math.floor(this.x)) >> 4, ((int) Math.floor(this.z)) >> 4);
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        this.setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.yRot = yRot % 360.0F;
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)) % 360.0F;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return this.onGround;
    }

    public float getScale() {
        return 1.0F;
    }

    public float getBbWidth() {
        return this.type.getWidth() * this.getScale();
    }

    public float getBbHeight() {
        return this.type.getHeight() * this.getScale();
    }

    public AABB getBoundingBox() {
        double halfWidth = this.getBbWidth() / 2.0D;
        return new AABB(this.x - halfWidth, this.y, this.z - halfWidth, this.x + halfWidth, this.y + this.getBbHeight(), this.z + halfWidth);
    }

    /**
     * Does nothing in this stub; Minecraft recomputes the entity's size and bounding box here.
     */
    public void refreshDimensions() {
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return this.distanceToSqr(pos.x, pos.y, pos.z);
    }

    public boolean isRemoved() {
        return this.removalReason != null;
    }

    public void remove(RemovalReason reason) {
        this.setRemoved(reason);
    }

    /**
     * Only records the first reason in this stub; Minecraft also dismounts passengers and tells
     * the level the entity was removed.
     */
    public void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public boolean isSpectator() {
        return false;
    }

    public void tick() {
        this.baseTick();
    }

    /**
     * Only counts ticks in this stub; Minecraft's baseTick also handles fire, fluids, portals and
     * freezing.
     */
    public void baseTick() {
        this.tickCount++;
    }

    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        return false;
    }

    public boolean isInvulnerable() {
        return this.invulnerable;
    }

    public void handleEntityEvent(byte event) {
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public Component getCustomName() {
        return this.customName;
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return this.customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public Component getTypeName() {
        return this.type.getDescription();
    }

    public Component getName() {
        return this.customName != null ? this.customName : this.getTypeName();
    }

    /**
     * Returns the bare name in this stub; Minecraft adds team formatting, a hover event and the
     * UUID as insertion text.
     */
    public Component getDisplayName() {
        return this.getName();
    }

    public String getPlainTextName() {
        return this.getName().getString();
    }

    public boolean isSilent() {
        return this.silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    private boolean invisible;

    public boolean isInvisible() {
        return this.invisible;
    }

    public Set<String> entityTags() {
        return this.tags;
    }

    /**
     * This stub always uses the NEUTRAL sound source; Minecraft asks getSoundSource(), which
     * subclasses override, for example to HOSTILE for monsters.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!this.isSilent()) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
        }
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        return this.spawnAtLocation(level, stack, 0.0F);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity itemEntity = new ItemEntity(level, this.getX(), this.getY() + yOffset, this.getZ(), stack);
        itemEntity.setDefaultPickUpDelay();
        level.addFreshEntity(itemEntity);
        return itemEntity;
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    /**
     * This stub writes separate keys with the UUID as text; Minecraft stores Pos, Motion and
     * Rotation as lists and the UUID as an int array, and also saves custom name, tags, gravity
     * and invulnerability.
     */
    public void saveWithoutId(ValueOutput output) {
        output.putString("UUID", this.uuid.toString());
        output.putDouble("PosX", this.x);
        output.putDouble("PosY", this.y);
        output.putDouble("PosZ", this.z);
        output.putFloat("YRot", this.yRot);
        output.putFloat("XRot", this.xRot);
        output.putBoolean("Silent", this.silent);
        output.putBoolean("CustomNameVisible", this.customNameVisible);
        this.addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.getString("UUID").ifPresent(text -> this.uuid = UUID.fromString(text));
        this.setPos(input.getDoubleOr("PosX", this.x), input.getDoubleOr("PosY", this.y), input.getDoubleOr("PosZ", this.z));
        this.yRot = input.getFloatOr("YRot", this.yRot);
        this.xRot = input.getFloatOr("XRot", this.xRot);
        this.silent = input.getBooleanOr("Silent", this.silent);
        this.customNameVisible = input.getBooleanOr("CustomNameVisible", this.customNameVisible);
        this.readAdditionalSaveData(input);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "['" + this.getPlainTextName() + "'/" + this.id + ", x=" + this.x + ", y=" + this.y + ", z=" + this.z + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION;
    }
}
