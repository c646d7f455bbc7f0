/*
 * Collects portal block samples from a cube around the player and hands them to
 * PortalDetectionLogic for grouping and selection. Each column in the box is walked from bottom to
 * top. Every classified portal block not yet seen seeds a breadth-first expansion over same-kind
 * neighbours, which may run outside the box, so a portal only partly inside it is still sampled
 * more fully. One seen set, keyed by each position's long key, is shared by the scan and all
 * expansions, so no block is sampled twice.
 */
package com.valtalor.portalprep.portal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 客户端轻量扫描器：从玩家周围收集原版传送门方块样本并调用 {@link PortalDetectionLogic#detectNearestCluster}。
 *
 * <p>扫描范围近似为 (2r+1)³，其中 r = detectionRadius。
 *
 * <p>该类必须只在客户端调用。
 */
public final class ClientPortalScanner {

    /**
     * Only static methods are provided, so no instances are created.
     */
    private ClientPortalScanner() {
    }

    /**
     * 扫描玩家周围最近的相关传送门聚落。
     *
     * @param player           玩家
     * @param maxRadiusBlocks  最大允许距离（浮点数，通常等于 detectionRadius）
     * @return 最近受支持的聚落，或 {@link PortalCluster#none()}
     */
    public static PortalCluster scanAroundPlayer(Player player, double maxRadiusBlocks) {
        // A missing player or level yields the absent cluster instead of scanning.
        if (player == null || player.m_9236_() == null) {
            return PortalCluster.none();
        }
        Level level = player.m_9236_();
        // The dimension id is turned into a string because the detection logic compares it with
        // ids such as "minecraft:overworld" by exact equality.
        String dimensionId = level.m_46472_().m_135782_().toString();

        double px = player.m_20185_();
        // Distances are measured from a point raised by half of player.m_20206_() above
        // player.m_20186_(), not from the coordinate used directly for X and Z.
        double py = player.m_20186_() + player.m_20206_() * 0.5;
        double pz = player.m_20189_();

        // The box spans 2r+1 positions on each axis around the value Mth.m_14107_ gives for the
        // player's coordinate, with r taken from maxRadiusBlocks through Mth.m_14165_.
        int r = Mth.m_14165_(maxRadiusBlocks);
        int minX = Mth.m_14107_(px) - r;
        int maxX = Mth.m_14107_(px) + r;
        // Only Y is clamped, using level.m_141937_() below and level.m_151558_() - 1 above; if the
        // clamps cross, the y loop runs zero times.
        int minY = Math.max(level.m_141937_(), Mth.m_14107_(py) - r);
        int maxY = Math.min(level.m_151558_() - 1, Mth.m_14107_(py) + r);
        int minZ = Mth.m_14107_(pz) - r;
        int maxZ = Mth.m_14107_(pz) + r;

        List<PortalBlockSample> samples = new ArrayList<>();
        Set<Long> seenPositions = new HashSet<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                cursor.m_122178_(x, minY, z);
                // A single check at minY stands in for the whole column, so the y loop needs no
                // per-block check.
                if (!level.m_46805_(cursor)) {
                    continue; // 列未加载，整列跳过
                }
                for (int y = minY; y <= maxY; y++) {
                    // The one mutable cursor is moved rather than a new position being allocated
                    // for every block in the box.
                    cursor.m_122178_(x, y, z);
                    VanillaPortalBlockKind kind = classifyBlockState(level.m_8055_(cursor));
                    if (kind != null) {
                        BlockPos seedPos = cursor.m_7949_();
                        // Blocks already added by an earlier expansion fail this add and are
                        // skipped, so each connected portal is normally expanded only once.
                        if (seenPositions.add(seedPos.m_121878_())) {
                            samples.add(new PortalBlockSample(kind, seedPos.m_123341_(), seedPos.m_123342_(), seedPos.m_123343_()));
                            expandConnectedPortalBlocks(level, seedPos, kind, seenPositions, samples);
                        }
                    }
                }
            }
        }
        // All samples are passed on unfiltered, because the box is a cube and its corners lie
        // beyond the radius. The logic measures Euclidean distance to each block and drops
        // clusters past maxRadiusBlocks.
        return PortalDetectionLogic.detectNearestCluster(dimensionId, px, py, pz, samples, maxRadiusBlocks);
    }

    /** BFS 单条传送门扫描的最大展开方块数；防止遍历过大的传送门区域 */
    private static final int MAX_CLUSTER_FLOOD_BLOCKS = 64;

    /** 对一条连通传送门做 3D BFS，将所有同 kind 相连方块追加到 {@code outSamples}。 */
    private static void expandConnectedPortalBlocks(
            Level level,
            BlockPos seed,
            VanillaPortalBlockKind kind,
            Set<Long> seenPositions,
            List<PortalBlockSample> outSamples
    ) {
        Queue<BlockPos> queue = new ArrayDeque<>();
        queue.add(seed);
        // Only blocks newly added during this expansion are counted; the seed is not.
        int expanded = 0;
        while (!queue.isEmpty() && expanded < MAX_CLUSTER_FLOOD_BLOCKS) {
            BlockPos cur = queue.poll();
            // All 26 neighbours are visited, including diagonals, so blocks touching only at an
            // edge or corner are treated as connected.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        BlockPos next = cur.m_7918_(dx, dy, dz);
                        // Neighbours in areas that fail level.m_46805_ are never read, and
                        // already-seen neighbours are skipped before their state is classified.
                        if (!level.m_46805_(next) || seenPositions.contains(next.m_121878_())) {
                            continue;
                        }
                        VanillaPortalBlockKind nextKind = classifyBlockState(level.m_8055_(next));
                        // Only the seed's kind is followed, so an end gateway beside an end portal
                        // is never merged into its expansion.
                        if (nextKind != kind) {
                            continue;
                        }
                        // The shared set both prevents this expansion from revisiting blocks and
                        // makes the outer scan skip them later.
                        if (seenPositions.add(next.m_121878_())) {
                            outSamples.add(new PortalBlockSample(kind, next.m_123341_(), next.m_123342_(), next.m_123343_()));
                            queue.add(next);
                            if (++expanded >= MAX_CLUSTER_FLOOD_BLOCKS) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private static VanillaPortalBlockKind classifyBlockState(BlockState state) {
        // Each checked Blocks constant maps to one kind; any other state yields null, which
        // callers treat as not a portal.
        if (state.m_60713_(Blocks.f_50142_)) {
            return VanillaPortalBlockKind.NETHER_PORTAL;
        }
        if (state.m_60713_(Blocks.f_50257_)) {
            return VanillaPortalBlockKind.END_PORTAL;
        }
        if (state.m_60713_(Blocks.f_50446_)) {
            return VanillaPortalBlockKind.END_GATEWAY;
        }
        return null;
    }

}
