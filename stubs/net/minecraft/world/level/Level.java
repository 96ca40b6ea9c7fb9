// Stand-in for Minecraft's Level (the host is not available here): only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    /**
     * Build height is fixed at -64 to 319 for every dimension (getMaxY gives -64 + 384 - 1),
     * unlike Minecraft, where the dimension type sets it.
     */
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;
    private static final int GROUND_TOP_Y = -61;
    private static final int WORLD_BORDER = 29_999_984;
    private static final Holder<Biome> PLAINS = new MappedRegistry<Biome>(Registries.BIOME).register(Biomes.PLAINS, new Biome());

    public enum ExplosionInteraction {
        TNT
    }

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final RandomSource random = RandomSource.create();
    private final Map<Long, BlockState> blockStates = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    public SoundEvent lastSound;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public RegistryAccess registryAccess() {
        MinecraftServer server = this.getServer();
        return server != null ? server.registryAccess() : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources();
        }
        return damageSources;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getMaxY() {
        return MIN_Y + HEIGHT - 1;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() > getMaxY();
    }

    /**
     * In this stub, any position within the border limit counts as loaded, while Minecraft answers
     * from the chunks that are actually loaded.
     */
    @Override
    public boolean hasChunkAt(BlockPos pos) {
        return Math.abs(pos.getX()) < WORLD_BORDER && Math.abs(pos.getZ()) < WORLD_BORDER;
    }

    /**
     * A new LevelChunk is built on each call rather than a loaded chunk being returned.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    public Map<BlockPos, BlockEntity> blockEntitiesInChunk(ChunkPos chunkPos) {
        Map<BlockPos, BlockEntity> result = new LinkedHashMap<>();
        for (BlockEntity blockEntity : blockEntities.values()) {
            if (new ChunkPos(blockEntity.getBlockPos()).equals(chunkPos)) {
                result.put(blockEntity.getBlockPos(), blockEntity);
            }
        }
        return result;
    }

    /**
     * Every position is plains in this stub, unlike Minecraft's generated biomes.
     */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return PLAINS;
    }

    /**
     * Positions never set read as fixed flat layers (stone at -64, dirt from -63 to -62, grass at
     * -61, air elsewhere) instead of generated terrain.
     */
    protected BlockState generatedState(BlockPos pos) {
        int y = pos.getY();
        if (y < MIN_Y || y > GROUND_TOP_Y) {
            return Blocks.AIR.defaultBlockState();
        }
        if (y == GROUND_TOP_Y) {
            return Blocks.GRASS_BLOCK.defaultBlockState();
        }
        return y == MIN_Y ? Blocks.STONE.defaultBlockState() : Blocks.DIRT.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blockStates.get(pos.asLong());
        return state != null ? state : generatedState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.get(pos.asLong());
        return blockEntity != null && !blockEntity.isRemoved() ? blockEntity : null;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockEntity previous = blockEntities.put(pos.asLong(), blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos.asLong());
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /**
     * Unlike Minecraft, this stub skips neighbour shape updates and lighting, and it handles block
     * entities and neighbour notifications inline.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos immutablePos = pos.immutable();
        BlockState oldState = getBlockState(immutablePos);
        if (oldState == state) {
            return false;
        }
        boolean blockChanged = !oldState.is(state.getBlock());
        blockStates.put(immutablePos.asLong(), state);

        BlockEntity existing = blockEntities.get(immutablePos.asLong());
        if (existing != null && (blockChanged || !state.hasBlockEntity())) {
            existing.preRemoveSideEffects(immutablePos, oldState);
            removeBlockEntity(immutablePos);
            existing = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (existing == null) {
                BlockEntity created = entityBlock.newBlockEntity(immutablePos, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            } else {
                existing.setBlockState(state);
            }
        }

        if (!isClientSide) {
            boolean movedByPiston = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
            if (blockChanged && this instanceof ServerLevel serverLevel && ((flags & Block.UPDATE_NEIGHBORS) != 0 || movedByPiston)) {
                oldState.affectNeighborsAfterRemoval(serverLevel, immutablePos, movedByPiston);
            }
            state.onPlace(this, immutablePos, oldState, movedByPiston);
        }
        if (getBlockState(immutablePos) == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0) {
                sendBlockUpdated(immutablePos, oldState, state, flags);
            }
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
                updateNeighborsAt(immutablePos, oldState.getBlock());
            }
        }
        return true;
    }

    /**
     * Neighbours are visited in Direction.values() order with no orientation, unlike Minecraft,
     * which goes west, east, down, up, north, south.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            if (!isClientSide) {
                getBlockState(neighborPos).handleNeighborChanged(this, neighborPos, block, null, false);
            }
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /**
     * This does nothing in the stub, whereas Minecraft's server sends the change to clients
     * watching the block.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * The event runs at once here, unlike Minecraft's server, which queues block events and runs
     * them later in the tick.
     */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        if (state.is(block)) {
            state.triggerEvent(this, pos, id, param);
        }
    }

    /**
     * This is ignored in the stub, whereas Minecraft plays the event's sound or particles.
     */
    public void levelEvent(Entity source, int type, BlockPos pos, int data) {
    }

    /**
     * The sound is only recorded and nothing is played, unlike Minecraft.
     */
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        this.lastSound = sound;
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        this.lastSound = sound;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinY();
    }

    /**
     * Only whole block cells are tested with blocksMotion, ignoring entities and block shapes,
     * unlike Minecraft's collision check.
     */
    public boolean noCollision(Entity entity) {
        return noBlockCollision(entity.getBoundingBox());
    }

    private boolean noBlockCollision(AABB box) {
        int minX = (int) Math.floor(box.minX);
        int minY = (int) Math.floor(box.minY);
        int minZ = (int) Math.floor(box.minZ);
        int maxX = (int) Math.ceil(box.maxX) - 1;
        int maxY = (int) Math.ceil(box.maxY) - 1;
        int maxZ = (int) Math.ceil(box.maxZ) - 1;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        for (Entity existing : entities) {
            if (existing == entity || existing.getUUID().equals(entity.getUUID()) && !existing.isRemoved()) {
                return false;
            }
        }
        if (entity.level() != this) {
            entity.setLevel(this);
        }
        entities.add(entity);
        return true;
    }

    public Entity getEntity(java.util.UUID uuid) {
        for (Entity entity : entities) {
            if (!entity.isRemoved() && entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved()) {
                result.add(entity);
            }
        }
        return result;
    }

    public abstract List<? extends Player> players();

    @Override
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && predicate.test(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.isRemoved() || !entity.getBoundingBox().intersects(area)) {
                continue;
            }
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) {
                result.add(cast);
            }
        }
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        return getEntities(EntityTypeTest.forClass(type), area, predicate);
    }

    protected List<Entity> entityList() {
        return entities;
    }

    public Player getPlayerByUUID(java.util.UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
    }

    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers) {
        Player nearest = null;
        double nearestDistance = -1.0D;
        for (Player player : players()) {
            if (player.isRemoved() || player.isSpectator() || !creativePlayers && player.isCreative()) {
                continue;
            }
            double distance = player.distanceToSqr(x, y, z);
            if ((maxDistance < 0.0D || distance < maxDistance * maxDistance) && (nearestDistance == -1.0D || distance < nearestDistance)) {
                nearestDistance = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.isRemoved() || blockEntities.get(blockEntity.getBlockPos().asLong()) != blockEntity) {
                continue;
            }
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.getType().isValid(state)) {
                continue;
            }
            tickBlockEntity(blockEntity, state);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity, BlockState state) {
        BlockEntityTicker<T> ticker = state.getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
