/*
 * Adds kingdom membership to villagers, along with a guard role, a merchant role, a barracks
 * position and an invasion position. These values live in synced entity data and are written to
 * and read from the entity's save data. On each server AI tick a villager gets a kingdom from its
 * coordinates if it has none, and is then offered to the race entity replacers. If none of them
 * replaces it, it runs merchant offer refreshes, equipment refreshes and the guard loop. The guard
 * loop finds a target, fights it in melee or with arrows, and when idle it heals, advances on an
 * invasion point, patrols a square perimeter or walks back to barracks. South-kingdom villagers
 * use wolf sounds, and guards skip trading and the unhappy and angry effects.
 */
package com.pelderex.mixin;

import com.pelderex.difficulty.DifficultyService;
import com.pelderex.entity.CyclopsEntity;
import com.pelderex.entity.HumanEntity;
import com.pelderex.entity.MinotaurEntity;
import com.pelderex.entity.NorthGolemEntity;
import com.pelderex.entity.SouthWolfEntity;
import com.pelderex.kingdom.KingdomCivilianEquipment;
import com.pelderex.kingdom.KingdomMerchantOffers;
import com.pelderex.kingdom.KingdomMerchantRole;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.kingdom.SouthWolfGuardService;
import com.pelderex.kingdom.WolfGuardRole;
import com.pelderex.sound.ModSounds;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixed into Villager so every villager implements KingdomVillager. Its getters and setters go
 * through synced entity data, so values set on the server reach clients.
 */
@Mixin(Villager.class)
public abstract class VillagerMixin implements KingdomVillager {
	/**
	 * Save-data keys, written only by peldeRex$saveKingdom and read only by peldeRex$loadKingdom;
	 * renaming one makes existing saves lose that value.
	 */
	@Unique
	private static final String KINGDOM_TAG = "PeldeRexKingdom";

	@Unique
	private static final String WOLF_GUARD_ROLE_TAG = "PeldeRexWolfGuardRole";

	@Unique
	private static final String MERCHANT_ROLE_TAG = "PeldeRexMerchantRole";

	/**
	 * Positions are saved as three separate int keys, and loading restores a position only when
	 * all three are present.
	 */
	@Unique
	private static final String BARRACKS_X_TAG = "PeldeRexBarracksX";

	@Unique
	private static final String BARRACKS_Y_TAG = "PeldeRexBarracksY";

	@Unique
	private static final String BARRACKS_Z_TAG = "PeldeRexBarracksZ";

	@Unique
	private static final String INVASION_TARGET_X_TAG = "PeldeRexInvasionTargetX";

	@Unique
	private static final String INVASION_TARGET_Y_TAG = "PeldeRexInvasionTargetY";

	@Unique
	private static final String INVASION_TARGET_Z_TAG = "PeldeRexInvasionTargetZ";

	/**
	 * Default kingdom id stored in the synced slot; the kingdom counts as missing whenever
	 * KingdomRegion.fromId yields null for the stored id.
	 */
	@Unique
	private static final int UNASSIGNED_KINGDOM = -1;

	/**
	 * Synced slots registered against Villager.class; peldeRex$defineKingdomData gives them
	 * defaults at the tail of defineSynchedData, so they exist before any get or set.
	 */
	@Unique
	private static final EntityDataAccessor<Integer> TCO_KINGDOM =
			SynchedEntityData.defineId(Villager.class, EntityDataSerializers.INT);

	@Unique
	private static final EntityDataAccessor<Integer> TCO_WOLF_GUARD_ROLE =
			SynchedEntityData.defineId(Villager.class, EntityDataSerializers.INT);

	@Unique
	private static final EntityDataAccessor<Integer> TCO_MERCHANT_ROLE =
			SynchedEntityData.defineId(Villager.class, EntityDataSerializers.INT);

	@Unique
	private static final EntityDataAccessor<Optional<BlockPos>> TCO_BARRACKS_POS =
			SynchedEntityData.defineId(Villager.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);

	@Unique
	private static final EntityDataAccessor<Optional<BlockPos>> TCO_INVASION_TARGET_POS =
			SynchedEntityData.defineId(Villager.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);

	/**
	 * Base melee damage before DifficultyService.bonusDamage is added; SOLDIER_AXE uses the axe
	 * value and every other melee role uses the sword value.
	 */
	@Unique
	private static final float SWORD_GUARD_DAMAGE = 8.0F;

	@Unique
	private static final float AXE_GUARD_DAMAGE = 10.0F;

	/**
	 * Horizontal knockback strength, scaled down by the target's knockback resistance in
	 * peldeRex$applyKnockback; the axe hits harder but pushes less.
	 */
	@Unique
	private static final double SWORD_GUARD_KNOCKBACK = 0.90D;

	@Unique
	private static final double AXE_GUARD_KNOCKBACK = 0.45D;

	/**
	 * Navigation speed modifiers: soldiers chase and march with this one, archers use
	 * ARCHER_MOVE_SPEED, and patrols and barracks returns use RETURN_MOVE_SPEED.
	 */
	@Unique
	private static final double SOLDIER_MOVE_SPEED = 0.903125D;

	@Unique
	private static final double ARCHER_MOVE_SPEED = 0.7225D;

	@Unique
	private static final double RETURN_MOVE_SPEED = 0.541875D;

	/**
	 * Half-width in blocks of the square threat zone around the active guard centre; it bounds the
	 * target search, target validity and the patrol square of radius 98.
	 */
	@Unique
	private static final int VILLAGE_THREAT_HALF_SIZE = 100;

	/**
	 * An archer holds its draw for 20 ticks before firing, then waits 45 ticks before it may start
	 * the next draw.
	 */
	@Unique
	private static final int RANGED_GUARD_CHARGE_TICKS = 20;

	@Unique
	private static final int RANGED_GUARD_ATTACK_COOLDOWN_TICKS = 45;

	/**
	 * 3 * 60 * 20 = 3600 ticks of game time without combat before a guard starts healing 2 health
	 * on every 20th tick.
	 */
	@Unique
	private static final int GUARD_REGEN_DELAY_TICKS = 3 * 60 * 20;

	@Unique
	private static final int GUARD_REGEN_INTERVAL_TICKS = 20;

	@Unique
	private static final float GUARD_REGEN_AMOUNT = 2.0F;

	/**
	 * Entity event byte that peldeRex$hideGuardAngryParticles swallows for guards.
	 */
	@Unique
	private static final byte ANGRY_VILLAGER_EVENT = 13;

	/**
	 * Villager tickCount at or after which the next melee swing or ranged draw may start; it is
	 * not saved, so it is 0 after a reload.
	 */
	@Unique
	private int peldeRex$nextGuardAttackTick;

	/**
	 * Tick on which the current draw began, or -1 when no draw is in progress;
	 * peldeRex$stopRangedUse and a fired shot reset it.
	 */
	@Unique
	private int peldeRex$guardRangedChargeStartTick = -1;

	/**
	 * True while the guard had a target on its previous guard tick, so the combat-entry sound
	 * plays once per engagement.
	 */
	@Unique
	private boolean peldeRex$guardHadCombatTarget;

	/**
	 * Game time of the last tick spent with a target; Long.MIN_VALUE means none yet, and
	 * regeneration then replaces it with the current time so the 3600-tick wait starts there.
	 */
	@Unique
	private long peldeRex$lastGuardCombatGameTime = Long.MIN_VALUE;

	/**
	 * Defaults are no kingdom, no guard or merchant role, and no barracks or invasion position.
	 */
	@Inject(method = "defineSynchedData", at = @At("TAIL"))
	private void peldeRex$defineKingdomData(SynchedEntityData.Builder builder, CallbackInfo ci) {
		builder.define(TCO_KINGDOM, UNASSIGNED_KINGDOM);
		builder.define(TCO_WOLF_GUARD_ROLE, WolfGuardRole.NONE.id());
		builder.define(TCO_MERCHANT_ROLE, KingdomMerchantRole.NONE.id());
		builder.define(TCO_BARRACKS_POS, Optional.empty());
		builder.define(TCO_INVASION_TARGET_POS, Optional.empty());
	}

	/**
	 * A freshly spawned villager gets its kingdom from its spawn coordinates.
	 */
	@Inject(method = "finalizeSpawn", at = @At("TAIL"))
	private void peldeRex$assignKingdomOnSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData, CallbackInfoReturnable<SpawnGroupData> cir) {
		this.peldeRex$assignKingdomIfMissing();
	}

	/**
	 * Also runs on every server AI tick, so loaded villagers without a kingdom get one. After
	 * that, each replaceIfNeeded may swap this villager for a race entity, and the first true
	 * result ends this tick's work, skipping the merchant, equipment and guard logic.
	 */
	@Inject(method = "customServerAiStep", at = @At("TAIL"))
	private void peldeRex$assignKingdomForExistingVillagers(ServerLevel level, CallbackInfo ci) {
		this.peldeRex$assignKingdomIfMissing();
		if (SouthWolfEntity.replaceIfNeeded((Villager) (Object) this, level))
		{
			return;
		}
		if (NorthGolemEntity.replaceIfNeeded((Villager) (Object) this, level))
		{
			return;
		}
		if (CyclopsEntity.replaceIfNeeded((Villager) (Object) this, level))
		{
			return;
		}
		if (MinotaurEntity.replaceIfNeeded((Villager) (Object) this, level))
		{
			return;
		}
		if (HumanEntity.replaceIfNeeded((Villager) (Object) this, level))
		{
			return;
		}
		// Each of these three returns early unless the kingdom is a guarded region.
		this.peldeRex$tickKingdomMerchant(level);
		this.peldeRex$refreshSouthWolfEquipment(level);
		this.peldeRex$tickWolfGuard(level);
	}

	/**
	 * Guards never trade: setting SUCCESS cancels the vanilla interaction. Merchants rebuild their
	 * offers just before vanilla handles the click; on the client player.level() is not a
	 * ServerLevel, so nothing is refreshed there.
	 */
	@Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
	private void peldeRex$blockGuardTrading(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
		if (this.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE)
		{
			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}
		KingdomMerchantRole merchantRole = this.peldeRex$getMerchantRole();
		if (merchantRole != KingdomMerchantRole.NONE && player.level() instanceof ServerLevel level)
		{
			KingdomMerchantOffers.refresh(level, (Villager) (Object) this, merchantRole);
		}
	}

	/**
	 * Cancels handling of the angry-villager event for guards, so their particles are not shown.
	 */
	@Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
	private void peldeRex$hideGuardAngryParticles(byte event, CallbackInfo ci) {
		if (event == ANGRY_VILLAGER_EVENT && this.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE)
		{
			ci.cancel();
		}
	}

	/**
	 * Only non-default values are written. Positions are saved only inside the guard branch, so a
	 * non-guard's barracks or invasion position is not kept.
	 */
	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void peldeRex$saveKingdom(ValueOutput output, CallbackInfo ci) {
		KingdomRegion kingdom = this.peldeRex$getKingdomRegion();
		if (kingdom != null)
		{
			output.putString(KINGDOM_TAG, kingdom.serializedName());
		}
		WolfGuardRole role = this.peldeRex$getWolfGuardRole();
		if (role != WolfGuardRole.NONE)
		{
			output.putInt(WOLF_GUARD_ROLE_TAG, role.id());
			this.peldeRex$getBarracksPos().ifPresent(pos -> {
				output.putInt(BARRACKS_X_TAG, pos.getX());
				output.putInt(BARRACKS_Y_TAG, pos.getY());
				output.putInt(BARRACKS_Z_TAG, pos.getZ());
			});
			this.peldeRex$getInvasionTargetPos().ifPresent(pos -> {
				output.putInt(INVASION_TARGET_X_TAG, pos.getX());
				output.putInt(INVASION_TARGET_Y_TAG, pos.getY());
				output.putInt(INVASION_TARGET_Z_TAG, pos.getZ());
			});
		}
		KingdomMerchantRole merchantRole = this.peldeRex$getMerchantRole();
		if (merchantRole != KingdomMerchantRole.NONE)
		{
			output.putInt(MERCHANT_ROLE_TAG, merchantRole.id());
		}
	}

	/**
	 * Missing keys fall back to NONE. The kingdom is set only when its tag exists and maps to a
	 * non-null region; otherwise peldeRex$assignKingdomIfMissing fills it later.
	 */
	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void peldeRex$loadKingdom(ValueInput input, CallbackInfo ci) {
		input.getString(KINGDOM_TAG)
				.map(KingdomRegion::fromSerializedName)
				.ifPresent(this::peldeRex$setKingdomRegion);
		this.peldeRex$setWolfGuardRole(WolfGuardRole.fromId(input.getIntOr(WOLF_GUARD_ROLE_TAG, WolfGuardRole.NONE.id())));
		this.peldeRex$setMerchantRole(KingdomMerchantRole.fromId(input.getIntOr(MERCHANT_ROLE_TAG, KingdomMerchantRole.NONE.id())));
		// The getIntOr fallbacks of 0 are never used here, because all three keys were just
		// checked as present.
		if (input.getInt(BARRACKS_X_TAG).isPresent() && input.getInt(BARRACKS_Y_TAG).isPresent() && input.getInt(BARRACKS_Z_TAG).isPresent())
		{
			this.peldeRex$setBarracksPos(new BlockPos(
					input.getIntOr(BARRACKS_X_TAG, 0),
					input.getIntOr(BARRACKS_Y_TAG, 0),
					input.getIntOr(BARRACKS_Z_TAG, 0)
			));
		}
		if (input.getInt(INVASION_TARGET_X_TAG).isPresent() && input.getInt(INVASION_TARGET_Y_TAG).isPresent() && input.getInt(INVASION_TARGET_Z_TAG).isPresent())
		{
			this.peldeRex$setInvasionTargetPos(new BlockPos(
					input.getIntOr(INVASION_TARGET_X_TAG, 0),
					input.getIntOr(INVASION_TARGET_Y_TAG, 0),
					input.getIntOr(INVASION_TARGET_Z_TAG, 0)
			));
		}
	}

	/**
	 * South-kingdom villagers replace the vanilla ambient sound; peldeRex$wolfAmbientSound picks
	 * which one.
	 */
	@Inject(method = "getAmbientSound", at = @At("HEAD"), cancellable = true)
	private void peldeRex$useWolfAmbientSound(CallbackInfoReturnable<SoundEvent> cir) {
		if (this.peldeRex$isSouthWolfRace())
		{
			cir.setReturnValue(this.peldeRex$wolfAmbientSound());
		}
	}

	/**
	 * Hurt and death sounds come from the classic wolf sound set, baby or adult to match the
	 * villager.
	 */
	@Inject(method = "getHurtSound", at = @At("HEAD"), cancellable = true)
	private void peldeRex$useWolfHurtSound(DamageSource damageSource, CallbackInfoReturnable<SoundEvent> cir) {
		if (this.peldeRex$isSouthWolfRace())
		{
			cir.setReturnValue(this.peldeRex$wolfSoundSet().hurtSound().value());
		}
	}

	@Inject(method = "getDeathSound", at = @At("HEAD"), cancellable = true)
	private void peldeRex$useWolfDeathSound(CallbackInfoReturnable<SoundEvent> cir) {
		if (this.peldeRex$isSouthWolfRace())
		{
			cir.setReturnValue(this.peldeRex$wolfSoundSet().deathSound().value());
		}
	}

	/**
	 * For guards, the south and north races, and cyclops or minotaur entities, the unhappy counter
	 * is still set to 40 but the rest of setUnhappy is cancelled.
	 */
	@Inject(method = "setUnhappy", at = @At("HEAD"), cancellable = true)
	private void peldeRex$silenceSouthWolfUnhappySound(CallbackInfo ci) {
		if (this.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE || this.peldeRex$isSouthWolfRace() || this.peldeRex$isNorthGolemRace() || (Object) this instanceof CyclopsEntity || (Object) this instanceof MinotaurEntity)
		{
			((Villager) (Object) this).setUnhappyCounter(40);
			ci.cancel();
		}
	}

	/**
	 * Read from synced data, so client and server see the same kingdom.
	 */
	@Override
	public KingdomRegion peldeRex$getKingdomRegion() {
		return KingdomRegion.fromId(((Villager) (Object) this).getEntityData().get(TCO_KINGDOM));
	}

	/**
	 * A null region is ignored rather than clearing the slot, so this setter cannot return a
	 * villager to the unassigned id.
	 */
	@Override
	public void peldeRex$setKingdomRegion(KingdomRegion kingdom) {
		if (kingdom != null)
		{
			((Villager) (Object) this).getEntityData().set(TCO_KINGDOM, kingdom.id());
		}
	}

	@Override
	public WolfGuardRole peldeRex$getWolfGuardRole() {
		return WolfGuardRole.fromId(((Villager) (Object) this).getEntityData().get(TCO_WOLF_GUARD_ROLE));
	}

	/**
	 * Null stores NONE, so the slot always holds a role id.
	 */
	@Override
	public void peldeRex$setWolfGuardRole(WolfGuardRole role) {
		((Villager) (Object) this).getEntityData().set(TCO_WOLF_GUARD_ROLE, role == null ? WolfGuardRole.NONE.id() : role.id());
	}

	@Override
	public KingdomMerchantRole peldeRex$getMerchantRole() {
		return KingdomMerchantRole.fromId(((Villager) (Object) this).getEntityData().get(TCO_MERCHANT_ROLE));
	}

	@Override
	public void peldeRex$setMerchantRole(KingdomMerchantRole role) {
		((Villager) (Object) this).getEntityData().set(TCO_MERCHANT_ROLE, role == null ? KingdomMerchantRole.NONE.id() : role.id());
	}

	@Override
	public Optional<BlockPos> peldeRex$getBarracksPos() {
		return ((Villager) (Object) this).getEntityData().get(TCO_BARRACKS_POS);
	}

	/**
	 * Null clears the position by storing Optional.empty; the same holds for the invasion setter.
	 */
	@Override
	public void peldeRex$setBarracksPos(BlockPos pos) {
		((Villager) (Object) this).getEntityData().set(TCO_BARRACKS_POS, Optional.ofNullable(pos));
	}

	@Override
	public Optional<BlockPos> peldeRex$getInvasionTargetPos() {
		return ((Villager) (Object) this).getEntityData().get(TCO_INVASION_TARGET_POS);
	}

	@Override
	public void peldeRex$setInvasionTargetPos(BlockPos pos) {
		((Villager) (Object) this).getEntityData().set(TCO_INVASION_TARGET_POS, Optional.ofNullable(pos));
	}

	/**
	 * The kingdom is derived from X and Z only. It is assigned once, since later calls see a
	 * non-null region.
	 */
	@Unique
	private void peldeRex$assignKingdomIfMissing() {
		if (this.peldeRex$getKingdomRegion() == null)
		{
			Villager villager = (Villager) (Object) this;
			this.peldeRex$setKingdomRegion(KingdomRegion.fromWorldPosition(villager.getX(), villager.getZ()));
		}
	}

	/**
	 * Merchants that are also guards, or that are outside a guarded region, get no periodic
	 * refresh. Others rebuild their offers whenever tickCount is a multiple of 100, for example at
	 * 0, 100 and 200.
	 */
	@Unique
	private void peldeRex$tickKingdomMerchant(ServerLevel level) {
		KingdomMerchantRole role = this.peldeRex$getMerchantRole();
		if (role == KingdomMerchantRole.NONE || this.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE || !this.peldeRex$isGuardedKingdom())
		{
			return;
		}

		Villager villager = (Villager) (Object) this;
		if (villager.tickCount % 100 == 0)
		{
			KingdomMerchantOffers.refresh(level, villager, role);
		}
	}

	@Unique
	private boolean peldeRex$isSouthWolfRace() {
		return this.peldeRex$getKingdomRegion() == KingdomRegion.SOUTH;
	}

	@Unique
	private boolean peldeRex$isNorthGolemRace() {
		return this.peldeRex$getKingdomRegion() == KingdomRegion.NORTH;
	}

	/**
	 * Guards are re-equipped every 20 ticks and civilians every 100 ticks, only in guarded
	 * regions. The guard branch returns, so a guard never receives civilian gear.
	 */
	@Unique
	private void peldeRex$refreshSouthWolfEquipment(ServerLevel level) {
		if (!this.peldeRex$isGuardedKingdom())
		{
			return;
		}

		Villager villager = (Villager) (Object) this;
		WolfGuardRole role = this.peldeRex$getWolfGuardRole();
		if (role != WolfGuardRole.NONE)
		{
			if (villager.tickCount % 20 == 0)
			{
				SouthWolfGuardService.equipGuard(level, villager, role);
			}
			return;
		}

		if (villager.tickCount % 100 == 0)
		{
			KingdomCivilianEquipment.equipCivilian(villager);
		}
	}

	/**
	 * Looks up the CLASSIC wolf sound variant in the registry on every call, throwing if it is
	 * absent, and picks the baby or adult set.
	 */
	@Unique
	private WolfSoundVariant.WolfSoundSet peldeRex$wolfSoundSet() {
		Villager villager = (Villager) (Object) this;
		WolfSoundVariant soundVariant = villager.registryAccess()
				.lookupOrThrow(Registries.WOLF_SOUND_VARIANT)
				.getValueOrThrow(WolfSoundVariants.CLASSIC);
		return villager.isBaby() ? soundVariant.babySounds() : soundVariant.adultSounds();
	}

	/**
	 * A guard with a target growls. Otherwise one call in three, when nextInt(3) is 0, whines if
	 * hurt or pants at full health, and the rest use the plain wolf ambient sound.
	 */
	@Unique
	private SoundEvent peldeRex$wolfAmbientSound() {
		Villager villager = (Villager) (Object) this;
		if (this.peldeRex$getWolfGuardRole() != WolfGuardRole.NONE && villager.getTarget() != null)
		{
			return this.peldeRex$wolfSoundSet().growlSound().value();
		}
		if (villager.getRandom().nextInt(3) == 0)
		{
			return villager.getHealth() < villager.getMaxHealth()
					? this.peldeRex$wolfSoundSet().whineSound().value()
					: this.peldeRex$wolfSoundSet().pantSound().value();
		}

		return this.peldeRex$wolfSoundSet().ambientSound().value();
	}

	/**
	 * Runs once per AI tick for guards in guarded regions. The current target is dropped if it is
	 * a same-kingdom villager or a dead player, and it is replaced by a fresh search when it fails
	 * validation with players counted. With no target the guard heals, then tries invasion, then
	 * patrol, then barracks return, stopping at the first that acts.
	 */
	@Unique
	private void peldeRex$tickWolfGuard(ServerLevel level) {
		WolfGuardRole role = this.peldeRex$getWolfGuardRole();
		if (role == WolfGuardRole.NONE || !this.peldeRex$isGuardedKingdom())
		{
			return;
		}

		Villager villager = (Villager) (Object) this;
		Mob mob = (Mob) (Object) this;
		LivingEntity target = mob.getTarget();
		if (this.peldeRex$isSameKingdomVillager(target))
		{
			mob.setTarget(null);
			villager.getNavigation().stop();
			target = null;
		}
		// A dead player target is handed to the forgiveness service and cleared, along with
		// movement and any draw.
		if (target instanceof Player player && !player.isAlive())
		{
			this.peldeRex$forgetDefeatedPlayer(level, villager, mob, player);
			target = null;
		}
		// The target is revalidated every tick, so one that leaves the threat square, goes
		// underground or drops out of sight is swapped for the search result, which may be null.
		if (!this.peldeRex$isValidGuardTarget(level, villager, target, true))
		{
			target = this.peldeRex$findGuardTarget(level, villager);
			mob.setTarget(target);
		}

		if (target == null)
		{
			this.peldeRex$guardHadCombatTarget = false;
			this.peldeRex$stopRangedUse(villager);
			this.peldeRex$tickGuardRegeneration(level, villager);
			if (this.peldeRex$advanceInvasion(level, villager, role))
			{
				return;
			}
			if (this.peldeRex$patrolPerimeter(level, villager, role))
			{
				return;
			}
			this.peldeRex$returnToBarracksIfFar(villager);
			return;
		}
		// Combat time is marked on every tick with a target, which keeps pushing back
		// regeneration.
		this.peldeRex$markGuardCombat(level);
		this.peldeRex$playMinotaurEnterCombatSound(level, villager);

		villager.getLookControl().setLookAt(target, 30.0F, 30.0F);
		double distanceSqr = villager.distanceToSqr(target);
		// Archers handle range and firing themselves; melee roles first cancel any draw that is
		// still recorded.
		if (role.isArcher())
		{
			this.peldeRex$tickArcherAttack(level, villager, target, distanceSqr, role);
			return;
		}
		this.peldeRex$stopRangedUse(villager);
		// 3.2 squared is about 1.79 blocks of reach. Inside it the guard swings at most once every
		// 20 ticks; outside it the guard paths toward the target.
		if (distanceSqr <= 3.2D)
		{
			if (villager.tickCount >= this.peldeRex$nextGuardAttackTick)
			{
				villager.swing(InteractionHand.MAIN_HAND);
				this.peldeRex$hurtMeleeTarget(level, villager, target, role);
				this.peldeRex$playGuardAttackSound(level, villager);
				this.peldeRex$nextGuardAttackTick = villager.tickCount + 20;
			}
		}
		else
		{
			villager.getNavigation().moveTo(target, SOLDIER_MOVE_SPEED);
		}
	}

	@Unique
	private void peldeRex$markGuardCombat(ServerLevel level) {
		this.peldeRex$lastGuardCombatGameTime = level.getGameTime();
	}

	/**
	 * Called only on ticks without a target. Example: if combat last happened at game time 1000,
	 * healing starts at game time 4600 and adds 2 health on each tick whose tickCount is a
	 * multiple of 20.
	 */
	@Unique
	private void peldeRex$tickGuardRegeneration(ServerLevel level, Villager villager) {
		if (villager.getHealth() >= villager.getMaxHealth())
		{
			return;
		}
		long gameTime = level.getGameTime();
		if (this.peldeRex$lastGuardCombatGameTime == Long.MIN_VALUE)
		{
			this.peldeRex$lastGuardCombatGameTime = gameTime;
			return;
		}
		if (gameTime - this.peldeRex$lastGuardCombatGameTime < GUARD_REGEN_DELAY_TICKS)
		{
			return;
		}
		if (villager.tickCount % GUARD_REGEN_INTERVAL_TICKS == 0)
		{
			villager.heal(GUARD_REGEN_AMOUNT);
		}
	}

	/**
	 * Example: an axe soldier deals 10 plus the difficulty bonus and a sword soldier 8 plus the
	 * bonus. Knockback and the defeated-player check run only when hurtServer reports that the hit
	 * landed.
	 */
	@Unique
	private void peldeRex$hurtMeleeTarget(ServerLevel level, Villager villager, LivingEntity target, WolfGuardRole role) {
		float damage = (role == WolfGuardRole.SOLDIER_AXE ? AXE_GUARD_DAMAGE : SWORD_GUARD_DAMAGE) + DifficultyService.bonusDamage(level);
		if (target.hurtServer(level, villager.damageSources().mobAttack(villager), damage))
		{
			double knockback = role == WolfGuardRole.SOLDIER_AXE ? AXE_GUARD_KNOCKBACK : SWORD_GUARD_KNOCKBACK;
			peldeRex$applyKnockback(target, knockback, villager.getX() - target.getX(), villager.getZ() - target.getZ());
			if (target instanceof Player player && !player.isAlive())
			{
				this.peldeRex$forgetDefeatedPlayer(level, villager, (Mob) (Object) this, player);
			}
		}
	}

	/**
	 * Knockback resistance scales the power, so a resistance of 1.0 gives 0 and returns early. The
	 * horizontal direction is normalized, half the old horizontal velocity is kept, and a grounded
	 * target gets an upward push capped at 0.4.
	 */
	@Unique
	private static void peldeRex$applyKnockback(LivingEntity target, double power, double xDirection, double zDirection) {
		power *= 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (power <= 0.0D)
		{
			return;
		}

		target.needsSync = true;
		Vec3 movement = target.getDeltaMovement();

		// A direction of near-zero length, such as a target standing on the guard, is replaced by
		// a small random one until it is long enough to normalize.
		while (xDirection * xDirection + zDirection * zDirection < 1.0E-5F)
		{
			xDirection = (target.getRandom().nextDouble() - target.getRandom().nextDouble()) * 0.01D;
			zDirection = (target.getRandom().nextDouble() - target.getRandom().nextDouble()) * 0.01D;
		}

		// The direction points from target to guard, so subtracting it pushes the target away.
		// Example: power 0.9 with no resistance, on the ground with no vertical speed, gives y =
		// min(0.4, 0.9) = 0.4.
		Vec3 knockback = new Vec3(xDirection, 0.0D, zDirection).normalize().scale(power);
		target.setDeltaMovement(
				movement.x / 2.0D - knockback.x,
				target.onGround() ? Math.min(0.4D, movement.y / 2.0D + power) : movement.y,
				movement.z / 2.0D - knockback.z
		);
	}

	/**
	 * Beyond 12 blocks (144 squared) the archer walks closer without drawing. Inside that range it
	 * stands still, waits out its cooldown, then draws; the first draw tick only records the
	 * start, and the shot comes once 20 ticks have passed since then.
	 */
	@Unique
	private void peldeRex$tickArcherAttack(ServerLevel level, Villager villager, LivingEntity target, double distanceSqr, WolfGuardRole role) {
		if (!this.peldeRex$isValidGuardTarget(level, villager, target, true))
		{
			this.peldeRex$stopRangedUse(villager);
			return;
		}
		if (distanceSqr > 12.0D * 12.0D)
		{
			this.peldeRex$stopRangedUse(villager);
			villager.getNavigation().moveTo(target, ARCHER_MOVE_SPEED);
			return;
		}

		villager.getNavigation().stop();
		if (villager.tickCount < this.peldeRex$nextGuardAttackTick)
		{
			this.peldeRex$stopRangedUse(villager);
			return;
		}

		// The guard is re-equipped on each draw tick, and the arrow below is built against the
		// current main-hand item.
		SouthWolfGuardService.equipGuard(level, villager, role);
		if (this.peldeRex$guardRangedChargeStartTick < 0)
		{
			this.peldeRex$guardRangedChargeStartTick = villager.tickCount;
			villager.startUsingItem(InteractionHand.MAIN_HAND);
			return;
		}
		// Restarts the use animation if something interrupted it, without resetting the recorded
		// draw start.
		if (!villager.isUsingItem() || villager.getUsedItemHand() != InteractionHand.MAIN_HAND)
		{
			villager.startUsingItem(InteractionHand.MAIN_HAND);
		}
		if (villager.tickCount - this.peldeRex$guardRangedChargeStartTick < RANGED_GUARD_CHARGE_TICKS)
		{
			return;
		}

		ItemStack weapon = villager.getMainHandItem();
		// The ammunition is a new arrow stack, so the shot does not depend on the guard's
		// inventory.
		AbstractArrow arrow = ProjectileUtil.getMobArrow(villager, new ItemStack(Items.ARROW), 1.0F, weapon);
		arrow.setOwner(villager);
		arrow.setCritArrow(false);
		double bonusDamage = DifficultyService.bonusDamage(level);
		if (bonusDamage > 0.0D)
		{
			// The difficulty bonus is added on top of the arrow's existing base damage, which is
			// read through the accessor.
			arrow.setBaseDamage(((AbstractArrowAccessor) arrow).peldeRex$getBaseDamage() + bonusDamage);
		}
		arrow.setPos(villager.getX(), villager.getEyeY() - 0.1D, villager.getZ());
		double x = target.getX() - villager.getX();
		double z = target.getZ() - villager.getZ();
		double horizontal = Math.sqrt(x * x + z * z);
		// Aims at one third of the target's height and raises the aim by 0.2 per block of
		// horizontal distance; at 10 blocks the aim is 2 blocks higher. The shot uses speed 1.6
		// and inaccuracy 6.
		double y = target.getY(1.0D / 3.0D) - arrow.getY() + horizontal * 0.2D;
		arrow.shoot(x, y, z, 1.6F, 6.0F);
		level.addFreshEntity(arrow);
		villager.stopUsingItem();
		villager.swing(InteractionHand.MAIN_HAND);
		this.peldeRex$playGuardAttackSound(level, villager);
		// Clears the draw and sets a 45-tick cooldown before the next draw.
		this.peldeRex$guardRangedChargeStartTick = -1;
		this.peldeRex$nextGuardAttackTick = villager.tickCount + RANGED_GUARD_ATTACK_COOLDOWN_TICKS;
	}

	/**
	 * Does nothing unless a draw is recorded, so it can be called on every tick.
	 */
	@Unique
	private void peldeRex$stopRangedUse(Villager villager) {
		if (this.peldeRex$guardRangedChargeStartTick < 0)
		{
			return;
		}
		villager.stopUsingItem();
		this.peldeRex$guardRangedChargeStartTick = -1;
	}

	/**
	 * Priority is a recent attacker of a nearby ally first, then the threat closest to the guard
	 * in the barracks box, then the closest threat in the village square.
	 */
	@Unique
	private LivingEntity peldeRex$findGuardTarget(ServerLevel level, Villager guard) {
		LivingEntity alertTarget = this.peldeRex$findRecentAttacker(level, guard);
		if (alertTarget != null)
		{
			return alertTarget;
		}

		Optional<BlockPos> barracks = this.peldeRex$getBarracksPos();
		if (barracks.isPresent())
		{
			LivingEntity barracksTarget = this.peldeRex$findThreatInBarracks(level, guard, barracks.get());
			if (barracksTarget != null)
			{
				return barracksTarget;
			}
		}

		AABB searchArea = this.peldeRex$villageThreatArea(guard);
		// The box limits the search to 8 blocks below and 16 above the centre. Here players count
		// only when they are kingdom enemies, since playersCount is false.
		List<LivingEntity> nearbyThreats = level.getEntities(
				EntityTypeTest.forClass(LivingEntity.class),
				searchArea,
				entity -> this.peldeRex$isValidGuardTarget(level, guard, entity, false)
		);
		return nearbyThreats.stream()
				.min((a, b) -> Double.compare(a.distanceToSqr(guard), b.distanceToSqr(guard)))
				.orElse(null);
	}

	/**
	 * Scans villagers of the same kingdom within 48 blocks, the guard included. A mob attacker
	 * qualifies for 200 ticks after it hurt an ally; a player qualifies while that ally's
	 * player-hurt memory is above zero. Returns the first match in list order, not the nearest.
	 */
	@Unique
	private LivingEntity peldeRex$findRecentAttacker(ServerLevel level, Villager guard) {
		AABB allyArea = guard.getBoundingBox().inflate(48.0D);
		List<Villager> allies = level.getEntities(
				EntityTypeTest.forClass(Villager.class),
				allyArea,
				villager -> {
					if (villager instanceof KingdomVillager kingdomVillager)
					{
						return kingdomVillager.peldeRex$getKingdomRegion() == this.peldeRex$getKingdomRegion();
					}
					return false;
				}
		);

		for (Villager ally : allies)
		{
			LivingEntity attacker = ally.getLastHurtByMob();
			// Validation counts players, so any living player who hurt an ally qualifies, not only
			// kingdom enemies.
			if (this.peldeRex$isValidGuardTarget(level, guard, attacker, true) && ally.tickCount - ally.getLastHurtByMobTimestamp() < 200)
			{
				return attacker;
			}
			Player player = ally.getLastHurtByPlayer();
			if (this.peldeRex$isValidGuardTarget(level, guard, player, true) && ally.getLastHurtByPlayerMemoryTime() > 0)
			{
				return player;
			}
		}
		return null;
	}

	/**
	 * Builds a 5 by 4 box around the barracks (X and Z ±2.5, Y from −1 to +3), then widens it by 2
	 * on every side to 9 by 8. Any player inside counts as a threat.
	 */
	@Unique
	private LivingEntity peldeRex$findThreatInBarracks(ServerLevel level, Villager guard, BlockPos barracks) {
		AABB barracksArea = new AABB(
				barracks.getX() - 2.5D, barracks.getY() - 1.0D, barracks.getZ() - 2.5D,
				barracks.getX() + 2.5D, barracks.getY() + 3.0D, barracks.getZ() + 2.5D
		).inflate(2.0D);
		List<LivingEntity> threats = level.getEntities(
				EntityTypeTest.forClass(LivingEntity.class),
				barracksArea,
				entity -> this.peldeRex$isValidGuardTarget(level, guard, entity, true)
		);
		return threats.stream()
				.min((a, b) -> Double.compare(a.distanceToSqr(guard), b.distanceToSqr(guard)))
				.orElse(null);
	}

	/**
	 * Order matters: Enemy mobs and kingdom-enemy server players are threats before the
	 * same-kingdom check. Villagers of another assigned kingdom are threats and unassigned ones
	 * are not. Other players count only when playersCount is true, and anything else is not a
	 * threat.
	 */
	@Unique
	private boolean peldeRex$isThreat(LivingEntity entity, boolean playersCount) {
		if (entity == null || !entity.isAlive() || entity == (Object) this)
		{
			return false;
		}
		if (entity instanceof Enemy)
		{
			return true;
		}
		if (entity instanceof ServerPlayer serverPlayer && PlayerKingdomService.isEnemy(serverPlayer, this.peldeRex$getKingdomRegion()))
		{
			return true;
		}
		if (this.peldeRex$isSameKingdomVillager(entity))
		{
			return false;
		}
		if (entity instanceof Villager villager && villager instanceof KingdomVillager kingdomVillager)
		{
			return kingdomVillager.peldeRex$getKingdomRegion() != null && kingdomVillager.peldeRex$getKingdomRegion() != this.peldeRex$getKingdomRegion();
		}
		return playersCount && entity instanceof Player;
	}

	/**
	 * The entity must not be forgiven, must be a threat, must be inside the village square, must
	 * not be underground, and must be visible to the guard. An actively provoked player needs no
	 * line of sight.
	 */
	@Unique
	private boolean peldeRex$isValidGuardTarget(ServerLevel level, Villager guard, LivingEntity entity, boolean playersCount) {
		boolean provokedPlayer = SouthWolfGuardService.isActiveProvokedPlayer(level, entity);
		return !SouthWolfGuardService.isForgivenPlayer(entity)
				&& this.peldeRex$isThreat(entity, playersCount)
				&& this.peldeRex$isInsideVillageThreatArea(guard, entity)
				&& !this.peldeRex$isUnderground(level, entity)
				&& (provokedPlayer || guard.hasLineOfSight(entity));
	}

	/**
	 * False for an unassigned guard, so a guard with no kingdom treats no villager as same-kingdom
	 * here.
	 */
	@Unique
	private boolean peldeRex$isSameKingdomVillager(LivingEntity entity) {
		KingdomRegion kingdom = this.peldeRex$getKingdomRegion();
		return kingdom != null
				&& entity instanceof Villager
				&& entity instanceof KingdomVillager kingdomVillager
				&& kingdomVillager.peldeRex$getKingdomRegion() == kingdom;
	}

	@Unique
	private void peldeRex$forgetDefeatedPlayer(ServerLevel level, Villager villager, Mob mob, Player player) {
		SouthWolfGuardService.forgiveDefeatedPlayer(level, villager, player);
		mob.setTarget(null);
		villager.getNavigation().stop();
		this.peldeRex$stopRangedUse(villager);
	}

	/**
	 * Box 200 blocks square horizontally, from 8 blocks below to 16 above the centre.
	 */
	@Unique
	private AABB peldeRex$villageThreatArea(Villager guard) {
		BlockPos center = this.peldeRex$activeGuardCenter(guard);
		return new AABB(
				center.getX() - VILLAGE_THREAT_HALF_SIZE,
				center.getY() - 8,
				center.getZ() - VILLAGE_THREAT_HALF_SIZE,
				center.getX() + VILLAGE_THREAT_HALF_SIZE,
				center.getY() + 16,
				center.getZ() + VILLAGE_THREAT_HALF_SIZE
		);
	}

	/**
	 * Checks only X and Z, inclusive at exactly 100 blocks; vertical limits come from the search
	 * box and the underground test.
	 */
	@Unique
	private boolean peldeRex$isInsideVillageThreatArea(Villager guard, LivingEntity entity) {
		BlockPos center = this.peldeRex$activeGuardCenter(guard);
		BlockPos entityPos = entity.blockPosition();
		return Math.abs(entityPos.getX() - center.getX()) <= VILLAGE_THREAT_HALF_SIZE
				&& Math.abs(entityPos.getZ() - center.getZ()) <= VILLAGE_THREAT_HALF_SIZE;
	}

	/**
	 * The invasion target takes precedence, then the barracks, then the guard's current block, so
	 * a guard with neither position defends wherever it stands.
	 */
	@Unique
	private BlockPos peldeRex$activeGuardCenter(Villager guard) {
		return this.peldeRex$getInvasionTargetPos().or(this::peldeRex$getBarracksPos).orElse(guard.blockPosition());
	}

	/**
	 * Underground means more than 6 blocks below the highest motion-blocking non-leaf block in
	 * that column; with the surface at 70, any Y below 64 is underground.
	 */
	@Unique
	private boolean peldeRex$isUnderground(ServerLevel level, LivingEntity entity) {
		BlockPos pos = entity.blockPosition();
		int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
		return entity.getY() < surfaceY - 6.0D;
	}

	/**
	 * While an invasion target is set the guard does not drift home. Otherwise it walks back only
	 * when more than 16 blocks (256 squared) from the centre of the barracks block.
	 */
	@Unique
	private void peldeRex$returnToBarracksIfFar(Villager villager) {
		if (this.peldeRex$getInvasionTargetPos().isPresent())
		{
			return;
		}
		this.peldeRex$getBarracksPos().ifPresent(barracks -> {
			if (villager.distanceToSqr(barracks.getX() + 0.5D, barracks.getY(), barracks.getZ() + 0.5D) > 16.0D * 16.0D)
			{
				villager.getNavigation().moveTo(barracks.getX() + 0.5D, barracks.getY(), barracks.getZ() + 0.5D, RETURN_MOVE_SPEED);
			}
		});
	}

	/**
	 * Returns true while the guard is more than 10 blocks from the invasion point and walking
	 * toward it. Within 10 blocks it returns false, so patrol logic can take over around that
	 * point.
	 */
	@Unique
	private boolean peldeRex$advanceInvasion(ServerLevel level, Villager villager, WolfGuardRole role) {
		Optional<BlockPos> target = this.peldeRex$getInvasionTargetPos();
		if (target.isEmpty())
		{
			return false;
		}

		BlockPos targetPos = target.get();
		double distanceSqr = villager.distanceToSqr(targetPos.getX() + 0.5D, targetPos.getY(), targetPos.getZ() + 0.5D);
		if (distanceSqr <= 10.0D * 10.0D)
		{
			return false;
		}

		double speed = role.isArcher() ? ARCHER_MOVE_SPEED : SOLDIER_MOVE_SPEED;
		villager.getNavigation().moveTo(targetPos.getX() + 0.5D, targetPos.getY(), targetPos.getZ() + 0.5D, speed);
		return true;
	}

	/**
	 * Only soldiers and archers whose UUID hash is even patrol; the rest fall through to barracks
	 * return. The patrol point lies on a square of radius 98 around the active centre, with the
	 * side changing every 600 game ticks and the offset along it every 300.
	 */
	@Unique
	private boolean peldeRex$patrolPerimeter(ServerLevel level, Villager villager, WolfGuardRole role) {
		if (!role.isSoldier() && !role.isArcher())
		{
			return false;
		}
		if (Math.floorMod(villager.getUUID().hashCode(), 2) != 0)
		{
			return false;
		}

		int radius = VILLAGE_THREAT_HALF_SIZE - 2;
		// Example: a hash of 4 at game time 1800 gives side floorMod(4 + 3, 4) = 3, the default
		// branch, at x = centre − 98.
		int side = Math.floorMod(villager.getUUID().hashCode() + (int) (level.getGameTime() / 600L), 4);
		// floorMod into 0..196 minus 98 puts along in −98..98, including for negative hashes or
		// products that wrap around.
		int along = Math.floorMod(villager.getUUID().hashCode() * 31 + (int) (level.getGameTime() / 300L), radius * 2 + 1) - radius;
		BlockPos center = this.peldeRex$activeGuardCenter(villager);
		int x = center.getX();
		int z = center.getZ();
		switch (side)
		{
			case 0 -> {
				x += along;
				z -= radius;
			}
			case 1 -> {
				x += radius;
				z += along;
			}
			case 2 -> {
				x += along;
				z += radius;
			}
			default -> {
				x -= radius;
				z += along;
			}
		}

		// Target Y is the surface height of the chosen column. Within 3 blocks counts as arrived;
		// the guard stays there but still reports that it is patrolling.
		int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		if (villager.distanceToSqr(x + 0.5D, y, z + 0.5D) <= 3.0D * 3.0D)
		{
			return true;
		}

		villager.getNavigation().moveTo(x + 0.5D, y, z + 0.5D, RETURN_MOVE_SPEED);
		return true;
	}

	/**
	 * The sound depends on the kingdom; any other kingdom, or none, uses the villager hurt sound.
	 */
	@Unique
	private void peldeRex$playGuardAttackSound(ServerLevel level, Villager villager) {
		KingdomRegion kingdom = this.peldeRex$getKingdomRegion();
		SoundEvent sound = SoundEvents.VILLAGER_HURT;
		if (kingdom == KingdomRegion.SOUTH)
		{
			sound = this.peldeRex$wolfSoundSet().growlSound().value();
		}
		else if (kingdom == KingdomRegion.NORTH)
		{
			sound = SoundEvents.IRON_GOLEM_ATTACK;
		}
		else if (kingdom == KingdomRegion.WEST)
		{
			sound = SoundEvents.PILLAGER_AMBIENT;
		}
		else if (kingdom == KingdomRegion.EAST)
		{
			sound = SoundEvents.RAVAGER_ATTACK;
		}
		level.playSound(null, villager.getX(), villager.getY(), villager.getZ(), sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
	}

	/**
	 * The flag is set for every guard on its first combat tick and cleared when its target is
	 * lost. Only minotaur entities play the fight sound, at a pitch between 0.9 and 1.1.
	 */
	@Unique
	private void peldeRex$playMinotaurEnterCombatSound(ServerLevel level, Villager villager) {
		if (this.peldeRex$guardHadCombatTarget)
		{
			return;
		}
		this.peldeRex$guardHadCombatTarget = true;

		if (!((Object) this instanceof MinotaurEntity))
		{
			return;
		}

		float pitch = 0.9F + villager.getRandom().nextFloat() * 0.2F;
		level.playSound(
				null,
				villager.getX(),
				villager.getY(),
				villager.getZ(),
				ModSounds.MINOTAUR_FIGHT,
				SoundSource.NEUTRAL,
				1.1F,
				pitch
		);
	}

	/**
	 * Shared gate for merchant refreshes, equipment and the guard loop.
	 */
	@Unique
	private boolean peldeRex$isGuardedKingdom() {
		return SouthWolfGuardService.isGuardedRegion(this.peldeRex$getKingdomRegion());
	}
}
