// Stand-in for Minecraft's BlockPattern (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block.state.pattern;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPattern {
    private final Map<BlockPos, Predicate<BlockState>> parts;

    public BlockPattern(Map<BlockPos, Predicate<BlockState>> parts) {
        this.parts = new LinkedHashMap<>(parts);
    }

    /**
     * Tries each part as the anchor at pos with the offsets in one fixed orientation only, while
     * Minecraft also tries the pattern's rotated facings.
     */
    public BlockPatternMatch find(BlockGetter level, BlockPos pos) {
        for (BlockPos anchor : parts.keySet()) {
            BlockPos origin = pos.offset(-anchor.getX(), -anchor.getY(), -anchor.getZ());
            BlockPatternMatch match = matches(level, origin);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    private BlockPatternMatch matches(BlockGetter level, BlockPos origin) {
        List<BlockPos> positions = new ArrayList<>();
        for (Map.Entry<BlockPos, Predicate<BlockState>> part : parts.entrySet()) {
            BlockPos pos = origin.offset(part.getKey().getX(), part.getKey().getY(), part.getKey().getZ());
            if (!part.getValue().test(level.getBlockState(pos))) {
                return null;
            }
            positions.add(pos);
        }
        return new BlockPatternMatch(origin, List.copyOf(positions));
    }

    public static class BlockPatternMatch {
        private final BlockPos origin;
        private final List<BlockPos> positions;

        public BlockPatternMatch(BlockPos origin, List<BlockPos> positions) {
            this.origin = origin;
            this.positions = positions;
        }

        public BlockPos getFrontTopLeft() {
            return origin;
        }

        public List<BlockPos> positions() {
            return positions;
        }
    }
}
