/*
 * Grows a spread outward from a node position by moving a set of wandering tips. spreadOne takes a
 * tip, scores the neighbouring offsets, reserves one target by storing its prior state in
 * originals, and queues a PendingTransform. tickPending later counts each queued entry down and
 * writes state there only if the prior state is still in place. Tips keep a smoothed heading, may
 * step across spread or reserved positions without converting them, and fork after successes;
 * maintainTips tops them up from converted positions. originals serves both as the reservation set
 * and as the record of replaced states.
 */
package com.melledex.spread.colony;

import com.melledex.spread.config.SpreadBlacklist;
import com.melledex.spread.network.DissolveNetworking;
import com.melledex.spread.util.OcclusionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5819;

public final class Colony {
    private static final List<class_2338> NEIGHBOR_OFFSETS = createNeighborOffsets();
    private static final int MAX_TENDRIL_HOPS = 4;
    private static final int MAX_PASSTHROUGH_HOPS = 36;
    private static final double DELAY_BASE_SPEED = 3.0;
    private static final int DELAY_BASE_TICKS = 25;
    private static final double DELAY_REFERENCE_SPEED = 10.0;
    private static final int DELAY_REFERENCE_TICKS = 5;
    // Chosen so the delay curve passes through both the base and the reference point.
    private static final double DELAY_EXPONENT =
            Math.log((double) DELAY_BASE_TICKS / DELAY_REFERENCE_TICKS) /
                    Math.log(DELAY_REFERENCE_SPEED / DELAY_BASE_SPEED);
    private static final int MIN_TRANSFORM_DELAY_TICKS = 1;
    private static final double HEADING_PERSISTENCE = 0.80;
    private static final double HEADING_JITTER = 0.30;
    private static final double HEADING_WEIGHT = 4.50;
    private static final float NODE_FALLBACK_CHANCE = 0.70F;
    private static final float UNDERGROUND_TERMINATION_CHANCE = 0.98F;
    private static final int DEAD_END_AVOID_ATTEMPTS = 6;
    private static final int EARLY_GROWTH_BLOCK_THRESHOLD = 20;
    private static final int EARLY_GROWTH_MAX_TENDRILS = 3;

    /**
     * Fixed at construction; node is the spread's origin, and every distance and radius in this
     * class is measured from it.
     */
    private final class_5321<class_1937> worldKey;
    private final class_2338 node;
    private final class_2680 state;
    private final int speed;
    private final int maxSize;
    private final int transformDelayTicks;
    private final UUID placerUuid;
    /**
     * Tips are appended at the end, so higher indices hold newer tips; pickTipIndex and branchFrom
     * rely on this order.
     */
    private final List<Tip> tips = new ArrayList<>();
    /**
     * Holds node plus every position tickPending actually wrote, in write order, so its tail is
     * the most recent growth.
     */
    private final List<class_2338> convertedBlocks = new ArrayList<>();
    /**
     * A key here means the position is reserved, and it stays after a successful write. The entry
     * is removed only when the write is abandoned, so atMaxSize counts reservations that are
     * pending or completed.
     */
    private final Map<class_2338, class_2680> originals = new HashMap<>();
    private final List<PendingTransform> pending = new ArrayList<>();
    /**
     * Converted positions that pickSource avoids when restarting tips, filled when a placement
     * ends underground.
     */
    private final Set<class_2338> deadEnds = new HashSet<>();
    /**
     * Records the hop count a tip had on reaching each position, so tips respawned there by
     * maintainTips resume at that depth.
     */
    private final Map<class_2338, Integer> hopDepth = new HashMap<>();
    /**
     * Largest rounded distance from node that has been reserved so far; it only grows and drives
     * burstSize.
     */
    private int maxRadius;
    private long nextTick;
    private boolean completionAnnounced;

    public Colony(class_5321<class_1937> worldKey, class_2338 node, class_2680 state, int speed, int maxSize, UUID placerUuid) {
        this.worldKey = worldKey;
        this.node = node;
        this.state = state;
        this.speed = speed;
        this.maxSize = maxSize;
        this.placerUuid = placerUuid;
        this.transformDelayTicks = computeTransformDelayTicks(speed);
        this.nextTick = 0;
        this.convertedBlocks.add(node);

        // Only node is in convertedBlocks at this point, so effectiveMaxTipCount returns
        // EARLY_GROWTH_MAX_TENDRILS and min(3, at least 8) starts exactly 3 tips.
        int seedTips = Math.min(effectiveMaxTipCount(), Math.max(8, Math.min(32, speed / 2)));
        for (int i = 0; i < seedTips; i++) {
            this.tips.add(new Tip(node));
        }
    }

    /**
     * speed is clamped to at least 1, then delay = 25 * (3 / speed)^1.337. Speed 3 gives 25 ticks,
     * 10 gives 5, 30 gives about 1.15, which rounds to 1, and 0 or less is treated as 1, giving
     * about 109.
     */
    private static int computeTransformDelayTicks(int speed) {
        double ratio = DELAY_BASE_SPEED / Math.max(1, speed);
        double delay = DELAY_BASE_TICKS * Math.pow(ratio, DELAY_EXPONENT);
        return Math.max(MIN_TRANSFORM_DELAY_TICKS, (int) Math.round(delay));
    }

    public class_5321<class_1937> getWorldKey() {
        return worldKey;
    }

    public class_2338 getNode() {
        return node;
    }

    public class_2680 getState() {
        return state;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTransformDelayTicks() {
        return transformDelayTicks;
    }

    public long getNextTick() {
        return nextTick;
    }

    public void setNextTick(long nextTick) {
        this.nextTick = nextTick;
    }

    public UUID getPlacerUuid() {
        return placerUuid;
    }

    public boolean isCompletionAnnounced() {
        return completionAnnounced;
    }

    public void setCompletionAnnounced(boolean completionAnnounced) {
        this.completionAnnounced = completionAnnounced;
    }

    public Map<class_2338, class_2680> originalStates() {
        return originals;
    }

    /**
     * Grows the per-burst count with the square of maxRadius, clamped to [speed, 4096]. Example:
     * speed 10 and maxRadius 36 give a multiplier of 1 + 2² = 5, so the result is 50; at radius 0
     * it equals speed.
     */
    public int burstSize() {
        double radiusMultiplier = 1.0 + Math.pow(maxRadius / 18.0, 2.0);
        int rampedSpeed = (int) Math.ceil(speed * radiusMultiplier);
        return Math.max(speed, Math.min(4096, rampedSpeed));
    }

    /**
     * A maxSize of zero or less means no limit. The count uses originals, so reservations still
     * waiting in pending already count toward the limit.
     */
    public boolean atMaxSize() {
        return maxSize > 0 && originals.size() >= maxSize;
    }

    public int delay(class_5819 random) {
        return 1;
    }

    /**
     * Each call lowers every entry's countdown by one, so an entry fires on the
     * transformDelayTicks-th call after queueing. The position is written only if it still reads
     * as the state captured at reservation. Otherwise, or when method_8652 returns false, the
     * reservation is dropped so the position can be targeted again.
     */
    public void tickPending(class_3218 world) {
        if (pending.isEmpty()) {
            return;
        }

        Iterator<PendingTransform> iterator = pending.iterator();
        while (iterator.hasNext()) {
            PendingTransform transform = iterator.next();
            transform.ticksRemaining--;
            if (transform.ticksRemaining > 0) {
                continue;
            }

            iterator.remove();
            if (!world.method_8320(transform.pos).equals(transform.previousState)) {
                originals.remove(transform.pos);
                continue;
            }
            if (!world.method_8652(transform.pos, state, 3)) {
                originals.remove(transform.pos);
                continue;
            }
            // Adding here is what makes the position eligible as a pickSource restart point and
            // lets effectiveMaxTipCount leave the early cap once 20 entries exist.
            convertedBlocks.add(transform.pos);
            SpreadEffects.breakEffect(world, transform.pos, state);
            if (world.field_9229.method_43057() < 0.15F) {
                SpreadEffects.breakSound(world, transform.pos, state);
            }
        }
    }

    /**
     * Returns true as soon as one new target is reserved. It returns false when the size limit is
     * hit, every tip is used up, or the try budget of max(64, 2 × tips) runs out; waiting,
     * pass-through and failing tips each spend one try. Each chosen tip is removed from the list
     * first and re-added only on the paths that keep it alive.
     */
    public boolean spreadOne(class_3218 world) {
        if (atMaxSize()) {
            return false;
        }

        class_5819 random = world.field_9229;
        maintainTips(random);
        int tries = Math.max(64, tips.size() * 2);
        while (!tips.isEmpty()) {
            if (tries-- <= 0) {
                maintainTips(random);
                return false;
            }

            int tipIndex = pickTipIndex(random);
            Tip tip = tips.remove(tipIndex);
            // Tips at the hop limit are discarded, so each lineage converts at most
            // MAX_TENDRIL_HOPS positions.
            if (tip.hops >= MAX_TENDRIL_HOPS) {
                continue;
            }

            class_2338 source = tip.pos;
            boolean sourceIsNode = source.equals(node);
            boolean sourceIsLive = world.method_8320(source).method_27852(state.method_26204());
            // A tip on a block still pending has not turned into the spread block yet. It is put
            // back to wait and costs a try. A tip whose block no longer holds its reserved state
            // (the transform failed, or the block changed) is dropped.
            if (!sourceIsNode && !sourceIsLive) {
                if (world.method_8320(source).equals(originals.get(source))) {
                    tips.add(tip);
                }
                continue;
            }

            class_2338 target = chooseTarget(world, tip, random);
            if (target != null) {
                class_2680 previous = world.method_8320(target);
                class_2338 placed = target.method_10062();
                originals.put(placed, previous);
                pending.add(new PendingTransform(placed, previous, transformDelayTicks));
                // Reservation, queueing and the client notice all use the same
                // transformDelayTicks, so the notice and the later write line up.
                DissolveNetworking.sendStart(world, placed, state, transformDelayTicks);
                tip.driftHeading(source, placed, random);
                tip.pos = placed;
                // A success resets failures and passThroughHops, giving the tip a fresh
                // pass-through allowance from its new position.
                tip.failures = 0;
                tip.hops++;
                tip.passThroughHops = 0;
                hopDepth.put(placed, tip.hops);
                // The square root of method_10262 against node, rounded up, becomes the radius
                // that burstSize uses.
                int radius = (int) Math.ceil(Math.sqrt(placed.method_10262(node)));
                maxRadius = Math.max(maxRadius, radius);

                boolean terminatedUnderground = OcclusionUtil.isFullyOccluded(world, placed)
                        && random.method_43057() < UNDERGROUND_TERMINATION_CHANCE;
                // An underground placement ends the tip: it is not re-added, it does not branch,
                // and its position is marked so pickSource avoids restarting from it.
                if (terminatedUnderground) {
                    deadEnds.add(placed);
                } else {
                    if (tip.hops < MAX_TENDRIL_HOPS) {
                        tips.add(tip);
                    }
                    branchFrom(source, placed, tip, random);
                }
                return true;
            }

            // With no target available, the tip may slide onto an adjacent spread or reserved
            // position without converting anything, up to 36 times between conversions, so it can
            // cross already-grown areas to reach open space.
            if (tip.passThroughHops < MAX_PASSTHROUGH_HOPS) {
                class_2338 passThrough = findPassThroughStep(world, tip, random);
                if (passThrough != null) {
                    tip.driftHeading(source, passThrough, random);
                    tip.pos = passThrough;
                    tip.passThroughHops++;
                    tips.add(tip);
                    continue;
                }
            }

            // failures starts at 0, so a first miss keeps the tip with a 35% chance and a second
            // consecutive miss always drops it.
            if (++tip.failures < 2 && random.method_43057() < 0.35F) {
                tips.add(tip);
            }
        }

        return false;
    }

    /**
     * 86% of the time the pick comes from the newest max(24, speed × 3) tips. Example: 100 tips at
     * speed 5 gives a window of 24, so the index falls in 76..99. Otherwise any tip is picked
     * uniformly.
     */
    private int pickTipIndex(class_5819 random) {
        if (tips.size() <= 1) {
            return 0;
        }
        if (random.method_43057() < 0.86F) {
            int tipWindow = Math.min(tips.size(), Math.max(24, speed * 3));
            return tips.size() - 1 - random.method_43048(tipWindow);
        }
        return random.method_43048(tips.size());
    }

    /**
     * The first scan allows only targets at least as far from node as the source. Moving inward is
     * allowed only when no outward target exists.
     */
    private class_2338 chooseTarget(class_3218 world, Tip tip, class_5819 random) {
        tip.ensureHeading(random);
        class_2338 target = scanTargets(world, tip, random, false);
        return target != null ? target : scanTargets(world, tip, random, true);
    }

    private class_2338 scanTargets(class_3218 world, Tip tip, class_5819 random, boolean allowBacktracking) {
        class_2338 source = tip.pos;
        // With 26 offsets (2 × 13) and every step odd and not a multiple of 13, start + i × step
        // visits each offset exactly once in a shuffled order.
        int start = random.method_43048(NEIGHBOR_OFFSETS.size());
        int[] steps = new int[]{5, 7, 11, 17, 19, 23};
        int step = steps[random.method_43048(steps.length)];
        double sourceDistance = source.method_10262(node);
        class_2338 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        for (int i = 0; i < NEIGHBOR_OFFSETS.size(); i++) {
            class_2338 offset = NEIGHBOR_OFFSETS.get((start + i * step) % NEIGHBOR_OFFSETS.size());
            class_2338 target = source.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260()).method_10062();
            if (!canSpreadInto(world, target, random)) {
                continue;
            }

            double targetDistance = target.method_10262(node);
            if (!allowBacktracking && targetDistance < sourceDistance) {
                continue;
            }

            // Score = random 0–6, then +1.2 outward or −0.4 inward, plus outward gain × 0.02
            // capped at 1.2, +1 for a face neighbour, −0.2 per vertical unit, plus the heading
            // cosine × 4.5. The heading term dominates, so tips mostly keep going the way they
            // were going.
            int axisDistance = Math.abs(offset.method_10263()) + Math.abs(offset.method_10264()) + Math.abs(offset.method_10260());
            double score = random.method_43058() * 6.0;
            score += targetDistance >= sourceDistance ? 1.2 : -0.4;
            score += Math.min(1.2, (targetDistance - sourceDistance) * 0.02);
            score += axisDistance == 1 ? 1.0 : 0.0;
            score -= Math.abs(offset.method_10264()) * 0.2;
            score += tip.headingAlignment(offset.method_10263(), offset.method_10264(), offset.method_10260()) * HEADING_WEIGHT;
            if (score > bestScore) {
                bestScore = score;
                best = target;
            }
        }

        return best;
    }

    /**
     * Candidates must already be the spread state or reserved, so the tip only moves over
     * territory the spread owns. Scoring uses a smaller random range and half the heading weight,
     * which favours moving outward (+3 versus −2).
     */
    private class_2338 findPassThroughStep(class_3218 world, Tip tip, class_5819 random) {
        class_2338 source = tip.pos;
        int start = random.method_43048(NEIGHBOR_OFFSETS.size());
        int[] steps = new int[]{5, 7, 11, 17, 19, 23};
        int step = steps[random.method_43048(steps.length)];
        double sourceDistance = source.method_10262(node);
        class_2338 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        for (int i = 0; i < NEIGHBOR_OFFSETS.size(); i++) {
            class_2338 offset = NEIGHBOR_OFFSETS.get((start + i * step) % NEIGHBOR_OFFSETS.size());
            class_2338 candidate = source.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260()).method_10062();
            if (world.method_31606(candidate) || candidate.equals(source)) {
                continue;
            }

            boolean isSpreadBlock = world.method_8320(candidate).method_27852(state.method_26204());
            boolean isReserved = originals.containsKey(candidate);
            if (!isSpreadBlock && !isReserved) {
                continue;
            }

            double candidateDistance = candidate.method_10262(node);
            double score = random.method_43058() * 4.0;
            score += candidateDistance >= sourceDistance ? 3.0 : -2.0;
            score += tip.headingAlignment(offset.method_10263(), offset.method_10264(), offset.method_10260()) * (HEADING_WEIGHT * 0.5);
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }

        return best;
    }

    /**
     * A fork at placed is guaranteed while the list is below min(maxTips, max(12, speed / 2)).
     * After that, each forking chance depends on room under maxTips: a 42% fork at placed, then a
     * 14.7% (0.42 × 0.35) fork back at the source.
     */
    private void branchFrom(class_2338 source, class_2338 placed, Tip parentTip, class_5819 random) {
        int maxTips = effectiveMaxTipCount();
        int minTips = Math.min(maxTips, Math.max(12, speed / 2));
        if (tips.size() < minTips) {
            tips.add(parentTip.fork(placed, random));
        }

        float branchChance = branchChance();
        if (tips.size() < maxTips && random.method_43057() < branchChance) {
            tips.add(parentTip.fork(placed, random));
        }

        if (tips.size() < maxTips && random.method_43057() < branchChance * 0.35F) {
            tips.add(parentTip.fork(source, random));
        }
    }

    /**
     * Clamps speed × 6 into [64, 1024]: speed 5 gives 64, speed 50 gives 300, speed 200 gives
     * 1024.
     */
    private int maxTipCount() {
        return Math.min(1024, Math.max(64, speed * 6));
    }

    /**
     * Keeps the spread to 3 tips until 20 positions have actually converted, so early growth stays
     * thin before it fans out.
     */
    private int effectiveMaxTipCount() {
        if (convertedBlocks.size() < EARLY_GROWTH_BLOCK_THRESHOLD) {
            return EARLY_GROWTH_MAX_TENDRILS;
        }
        return maxTipCount();
    }

    private float branchChance() {
        return 0.42F;
    }

    /**
     * Each new tip inherits the hop depth recorded for its start position, so a restart from a
     * deep position has few hops left and one at node has the full MAX_TENDRIL_HOPS.
     */
    private void maintainTips(class_5819 random) {
        int desiredTips = Math.min(effectiveMaxTipCount(), Math.max(12, speed / 2));
        int attempts = desiredTips * 4;
        while (tips.size() < desiredTips && attempts-- > 0) {
            class_2338 source = pickSource(random);
            Tip tip = new Tip(source);
            tip.hops = hopDepth.getOrDefault(source, 0);
            tips.add(tip);
        }
    }

    /**
     * Returns node 70% of the time. Otherwise it makes up to 6 draws, each 75% from the newest
     * max(32, speed × 4) converted positions (100 entries at speed 5 gives indices 68..99) and
     * otherwise uniform, skipping dead ends. If every draw hits a dead end, it falls back to node.
     */
    private class_2338 pickSource(class_5819 random) {
        if (convertedBlocks.isEmpty() || random.method_43057() < NODE_FALLBACK_CHANCE) {
            return node;
        }

        for (int attempt = 0; attempt < DEAD_END_AVOID_ATTEMPTS; attempt++) {
            class_2338 candidate;
            if (random.method_43057() < 0.75F) {
                int window = Math.min(convertedBlocks.size(), Math.max(32, speed * 4));
                int index = convertedBlocks.size() - 1 - random.method_43048(window);
                candidate = convertedBlocks.get(index);
            } else {
                candidate = convertedBlocks.get(random.method_43048(convertedBlocks.size()));
            }

            if (!deadEnds.contains(candidate)) {
                return candidate;
            }
        }

        return node;
    }

    /**
     * The checks run in order and the first failure rejects: method_31606, node itself, an
     * existing reservation, method_26215 or a non-empty method_15769 check, the blacklist, already
     * the spread state or method_31709, and state.method_26184. Then comes a 98% underground
     * rejection. A method_45474 state is accepted regardless of hardness.
     */
    private boolean canSpreadInto(class_3218 world, class_2338 target, class_5819 random) {
        if (world.method_31606(target) || target.equals(node) || originals.containsKey(target)) {
            return false;
        }

        class_2680 current = world.method_8320(target);
        if (current.method_26215() || !current.method_26227().method_15769()) {
            return false;
        }
        if (SpreadBlacklist.isBlacklisted(current.method_26204())) {
            return false;
        }

        if (current.method_27852(state.method_26204()) || current.method_31709()) {
            return false;
        }
        if (!state.method_26184(world, target)) {
            return false;
        }
        if (OcclusionUtil.isFullyOccluded(world, target) && random.method_43057() < UNDERGROUND_TERMINATION_CHANCE) {
            return false;
        }
        if (current.method_45474()) {
            return true;
        }
        // Negative hardness marks unbreakable blocks.
        return current.method_26214(world, target) >= 0.0F;
    }

    /**
     * Builds the 26 offsets of the 3×3×3 cube minus its centre, ordered by x, then y, then z.
     */
    private static List<class_2338> createNeighborOffsets() {
        List<class_2338> offsets = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x != 0 || y != 0 || z != 0) {
                        offsets.add(new class_2338(x, y, z));
                    }
                }
            }
        }
        return offsets;
    }

    /**
     * One growth front: its position, consecutive misses, converted hops, pass-through moves since
     * its last conversion, and a unit heading that is valid only while hasHeading is true.
     */
    private static final class Tip {
        private class_2338 pos;
        private int failures;
        private int hops;
        private int passThroughHops;
        private double dirX;
        private double dirY;
        private double dirZ;
        private boolean hasHeading;

        private Tip(class_2338 pos) {
            this.pos = pos.method_10062();
            this.hops = 0;
            this.passThroughHops = 0;
            this.hasHeading = false;
        }

        /**
         * If the given direction has near-zero length, normalizeHeading clears it and the tip
         * starts without a heading.
         */
        private Tip(class_2338 pos, double dirX, double dirY, double dirZ) {
            this.pos = pos.method_10062();
            this.hops = 0;
            this.passThroughHops = 0;
            this.dirX = dirX;
            this.dirY = dirY;
            this.dirZ = dirZ;
            this.hasHeading = true;
            normalizeHeading();
        }

        /**
         * The child heading is half the parent heading plus jitter of up to 0.8 per axis, with
         * vertical jitter scaled by 0.6, so branches spread sideways more than up or down. The
         * child keeps the parent's hops but starts with zero failures and pass-throughs.
         */
        private Tip fork(class_2338 branchPos, class_5819 random) {
            ensureHeading(random);
            double jx = random.method_43057() * 2.0F - 1.0F;
            double jy = (random.method_43057() * 2.0F - 1.0F) * 0.6;
            double jz = random.method_43057() * 2.0F - 1.0F;
            double nx = dirX * 0.5 + jx * 0.80;
            double ny = dirY * 0.5 + jy * 0.80;
            double nz = dirZ * 0.5 + jz * 0.80;
            Tip child = new Tip(branchPos, nx, ny, nz);
            child.hops = hops;
            return child;
        }

        /**
         * Blends 80% of the old heading with 20% of the unit move plus small jitter. Example
         * without jitter: heading (1,0,0) and move (0,0,1) give (0.8,0,0.2), which normalizes to
         * about (0.97,0,0.24).
         */
        private void driftHeading(class_2338 from, class_2338 to, class_5819 random) {
            double mx = to.method_10263() - from.method_10263();
            double my = to.method_10264() - from.method_10264();
            double mz = to.method_10260() - from.method_10260();
            double mLen = Math.sqrt(mx * mx + my * my + mz * mz);
            if (mLen > 1.0E-4) {
                mx /= mLen;
                my /= mLen;
                mz /= mLen;
            }

            double jx = (random.method_43057() * 2.0F - 1.0F) * HEADING_JITTER;
            double jy = (random.method_43057() * 2.0F - 1.0F) * HEADING_JITTER * 0.6;
            double jz = (random.method_43057() * 2.0F - 1.0F) * HEADING_JITTER;
            dirX = dirX * HEADING_PERSISTENCE + (mx + jx) * (1.0 - HEADING_PERSISTENCE);
            dirY = dirY * HEADING_PERSISTENCE + (my + jy) * (1.0 - HEADING_PERSISTENCE);
            dirZ = dirZ * HEADING_PERSISTENCE + (mz + jz) * (1.0 - HEADING_PERSISTENCE);
            hasHeading = true;
            normalizeHeading();
        }

        /**
         * Returns the cosine between the unit heading and the offset, in [−1, 1]. For heading
         * (1,0,0) and offset (1,1,0) it is 1/√2 ≈ 0.71; with no heading it is 0, so headings add
         * nothing to the score.
         */
        private double headingAlignment(int offX, int offY, int offZ) {
            if (!hasHeading) {
                return 0.0;
            }
            double offLen = Math.sqrt(offX * offX + offY * offY + offZ * offZ);
            if (offLen < 1.0E-4) {
                return 0.0;
            }
            double dot = dirX * offX + dirY * offY + dirZ * offZ;
            return dot / offLen;
        }

        /**
         * Picks a random direction with its vertical part damped by 0.6. If the draw is near zero,
         * normalizeHeading leaves the tip without a heading.
         */
        private void ensureHeading(class_5819 random) {
            if (hasHeading) {
                return;
            }
            dirX = random.method_43057() * 2.0F - 1.0F;
            dirY = (random.method_43057() * 2.0F - 1.0F) * 0.6;
            dirZ = random.method_43057() * 2.0F - 1.0F;
            hasHeading = true;
            normalizeHeading();
        }

        private void normalizeHeading() {
            double len = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
            if (len < 1.0E-4) {
                dirX = 0;
                dirY = 0;
                dirZ = 0;
                hasHeading = false;
                return;
            }
            dirX /= len;
            dirY /= len;
            dirZ /= len;
        }
    }

    /**
     * A queued write: the reserved position, the state seen there when it was reserved (compared
     * again before writing), and the calls left before it fires.
     */
    private static final class PendingTransform {
        private final class_2338 pos;
        private final class_2680 previousState;
        private int ticksRemaining;

        private PendingTransform(class_2338 pos, class_2680 previousState, int ticksRemaining) {
            this.pos = pos;
            this.previousState = previousState;
            this.ticksRemaining = ticksRemaining;
        }
    }
}
