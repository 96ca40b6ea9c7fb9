// Stand-in for Minecraft's Villager (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = createDefaultVillagerData();
    private int villagerXp;
    private int unhappyCounter;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5D);
    }

    public static VillagerData createDefaultVillagerData() {
        return new VillagerData(
            BuiltInRegistries.VILLAGER_TYPE.getOrThrow(VillagerType.PLAINS),
            BuiltInRegistries.VILLAGER_PROFESSION.getOrThrow(VillagerProfession.NONE),
            1);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Villager data and the unhappy counter are plain fields here, not synced to clients as in
        // the game.
        super.defineSynchedData(builder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Brain<Villager> getBrain() {
        return (Brain<Villager>) this.brain;
    }

    public void refreshBrain(ServerLevel level) {
        // The game also registers villager behaviours on the new brain; this copy has none, so no
        // villager activities run.
        this.brain = this.getBrain().copyWithoutBehaviors();
    }

    public void releasePoi(MemoryModuleType<GlobalPos> memoryType) {
        // Only the memory is erased here, while the game also frees the point of interest itself.
        this.getBrain().eraseMemory(memoryType);
    }

    public VillagerData getVillagerData() {
        return this.villagerData;
    }

    public void setVillagerData(VillagerData villagerData) {
        this.villagerData = villagerData;
    }

    @Override
    public int getVillagerXp() {
        return this.villagerXp;
    }

    public void setVillagerXp(int villagerXp) {
        this.villagerXp = villagerXp;
    }

    @Override
    public void overrideXp(int xp) {
        this.villagerXp = xp;
    }

    @Override
    public boolean showProgressBar() {
        return true;
    }

    @Override
    public boolean canRestock() {
        return true;
    }

    public void setUnhappyCounter(int unhappyCounter) {
        this.unhappyCounter = unhappyCounter;
    }

    private void setUnhappy() {
        this.setUnhappyCounter(40);
        if (!this.level().isClientSide()) {
            this.playSound(SoundEvents.VILLAGER_NO, this.getSoundVolume(), 1.0F);
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The game also passes spawn eggs to the parent class and records a talked-to-villager
        // statistic.
        if (this.isAlive() && !this.isTrading() && !this.isSleeping()) {
            if (this.isBaby()) {
                this.setUnhappy();
                return InteractionResult.SUCCESS;
            }
            if (!this.level().isClientSide()) {
                boolean noOffers = this.getOffers().isEmpty();
                if (hand == InteractionHand.MAIN_HAND && noOffers) {
                    this.setUnhappy();
                }
                if (noOffers) {
                    return InteractionResult.CONSUME;
                }
                this.startTrading(player);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    private void startTrading(Player player) {
        this.setTradingPlayer(player);
        // The game updates reputation-based special prices before opening the screen; this stub
        // does not.
        this.openTradingScreen(player, this.getDisplayName(), this.getVillagerData().level());
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        if (spawnReason == EntitySpawnReason.BREEDING) {
            this.setVillagerData(this.getVillagerData().withProfession(BuiltInRegistries.VILLAGER_PROFESSION.getOrThrow(VillagerProfession.NONE)));
        }
        // The game also takes the villager type from the biome for some spawn reasons; this stub
        // never does.
        return super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        Player trader = this.getTradingPlayer();
        if (trader != null && (!trader.isAlive() || trader.isRemoved())) {
            this.setTradingPlayer(null);
        }
        // Only a dead or removed trader is cleared here, with no restocking or levelling up as in
        // the game.
        super.customServerAiStep(level);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.unhappyCounter > 0) {
            this.unhappyCounter--;
        }
    }

    @Override
    public void handleEntityEvent(byte event) {
        if (event == 12 || event == 13 || event == 14 || event == 42) {
            // The game shows particles for these events; this stub drops them without effect.
            return;
        }
        super.handleEntityEvent(event);
    }

    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        Villager child = new Villager(EntityType.VILLAGER, level);
        // Always this parent's type here, while the game may take the other parent's type or the
        // biome's.
        child.setVillagerData(createDefaultVillagerData().withType(this.getVillagerData().type()));
        return child;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        if (this.isSleeping()) {
            return null;
        }
        return this.isTrading() ? SoundEvents.VILLAGER_TRADE : SoundEvents.VILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.VILLAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.VILLAGER_DEATH;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        this.villagerData.type().unwrapKey().ifPresent(key -> output.putString("VillagerType", key.identifier().toString()));
        this.villagerData.profession().unwrapKey().ifPresent(key -> output.putString("VillagerProfession", key.identifier().toString()));
        output.putInt("VillagerLevel", this.villagerData.level());
        output.putInt("Xp", this.villagerXp);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        VillagerData data = this.villagerData;
        data = input.getString("VillagerType").flatMap(id -> BuiltInRegistries.VILLAGER_TYPE.get(Identifier.parse(id)))
            .map(data::withType).orElse(data);
        VillagerData typed = data;
        data = input.getString("VillagerProfession").flatMap(id -> BuiltInRegistries.VILLAGER_PROFESSION.get(Identifier.parse(id)))
            .map(typed::withProfession).orElse(typed);
        this.villagerData = data.withLevel(input.getIntOr("VillagerLevel", data.level()));
        this.villagerXp = input.getIntOr("Xp", 0);
    }
}
