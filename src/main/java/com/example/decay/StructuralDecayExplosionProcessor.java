/*
 * Reacts to an explosion after its blocks are gone by randomly replacing surviving face-adjacent
 * neighbours with a degraded state from DegradationResolver. process runs config guards that exit
 * early, records the blast in static fields, then tries each of the six neighbours of every
 * destroyed position. The chance for each neighbour falls linearly with distance from the centre,
 * from coreChance to edgeChance, using distanceToCenter and computeChance. The static record of
 * the last explosion is shared by every call, and isLikelyChainExplosion compares the next blast
 * against it.
 */
package com.example.decay;

import com.example.StructuralDecay;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Entry point called at the end of explosion block interaction.
 *
 * <p>
 * We do not remove blocks here, we only immediately downgrade adjacent non destroyed neighbors
 * to their degraded state if configured and allowed.
 * </p>
 */
public final class StructuralDecayExplosionProcessor {
	private StructuralDecayExplosionProcessor() {}

	/**
	 * Long.MIN_VALUE means no explosion has been recorded yet, and isLikelyChainExplosion returns
	 * false while it holds.
	 */
	private static long lastGameTime = Long.MIN_VALUE;
	private static @Nullable class_1937 lastLevel;
	private static double lastX;
	private static double lastY;
	private static double lastZ;

	/**
	 * Process an explosion right after it has destroyed blocks.
	 *
	 * @param level  level where explosion occurred
	 * @param x explosion center x
	 * @param y explosion center y
	 * @param z explosion center z
	 * @param power explosion power
	 * @param source exploding entity or {@code null}
	 * @param toBlow destroyed block positions
	 */
	public static void process(
		class_1937 level,
		double x,
		double y,
		double z,
		float power,
		@Nullable class_1297 source,
		List<class_2338> toBlow
	) {
		var cfg = StructuralDecayConfigManager.get();
		if (!cfg.enabled) return;
		if (level.method_8608()) return;
		if (toBlow == null || toBlow.isEmpty()) return;
		if (power < cfg.minExplosionPower) return;
		if (cfg.onlyVanillaExplosions && !isVanillaExplosion(source)) return;
		// A suppressed blast still updates the record, so each blast in a run of nearby ones is
		// compared with the one just before it, not with the first.
		if (!cfg.allowChainExplosions && isLikelyChainExplosion(level, x, y, z)) {
			updateLastExplosion(level, x, y, z);
			return;
		}

		updateLastExplosion(level, x, y, z);

		var destroyed = new LongOpenHashSet(toBlow.size() * 2);
		for (var pos : toBlow) destroyed.add(pos.method_10063());

		// The set holds each neighbour once, so a block touching two destroyed blocks is rolled
		// only once; its starting capacity is capped by the degrade limit.
		var candidates = new LongOpenHashSet(Math.min(cfg.maxDegradedBlocksPerExplosion, toBlow.size() * 6));
		var mutable = new class_2338.class_2339();
		int degraded = 0;
		var random = level.method_8409();

		// The reach grows with power: power 4 and multiplier 1.5 give 6.0 blocks. The 0.1 floor
		// keeps computeChance from dividing by zero.
		double maxDist = Math.max(0.1, power * cfg.distanceNormalizationMultiplier);

		for (var destroyedPos : toBlow) {
			for (var dir : class_2350.values()) {
				mutable.method_25505(destroyedPos, dir);
				long key = mutable.method_10063();
				if (destroyed.contains(key)) continue;
				if (!candidates.add(key)) continue;
				// The cap check returns from the whole method, which ends both loops at once.
				if (degraded >= cfg.maxDegradedBlocksPerExplosion) return;

				class_2680 state = level.method_8320(mutable);
				if (state.method_26215()) continue;

				// Skipped only when the state check passes and the lookup at that position also
				// returns non-null.
				if (cfg.skipBlockEntities && state.method_31709()) {
					if (level.method_8321(mutable) != null) continue;
				}

				double dist = distanceToCenter(mutable, x, y, z);
				if (dist > maxDist) continue;

				double chance = computeChance(cfg, dist, maxDist);
				if (chance <= 0.0) continue;
				// The roll succeeds only when the random draw is below chance.
				if (random.method_43058() >= chance) continue;

				class_2680 degradedState = DegradationResolver.resolveDegradedState(state, level);
				// A null or unchanged result skips the neighbour without counting toward the cap.
				if (degradedState == null || degradedState == state) continue;
				if (!degradedState.method_26184(level, mutable)) continue;

				// degraded counts only successful writes, so rejected neighbours never use up the
				// cap.
				level.method_8652(mutable, degradedState, 3);
				degraded++;
			}
		}
	}

	private static double computeChance(StructuralDecayConfig cfg, double dist, double maxDist) {
		// Example: edgeChance 0.1, coreChance 0.5, dist 3, maxDist 6 give t 0.5 and base 0.3. A
		// multiplier of 2 then gives 0.6, clamped to [0, 1].
		double t = class_3532.method_15350(dist / maxDist, 0.0, 1.0);
		double base = cfg.edgeChance + (cfg.coreChance - cfg.edgeChance) * (1.0 - t);
		return class_3532.method_15350(base * cfg.globalChanceMultiplier, 0.0, 1.0);
	}

	private static double distanceToCenter(class_2338 pos, double x, double y, double z) {
		// Adding 0.5 measures from the block's centre, not its corner.
		double px = pos.method_10263() + 0.5;
		double py = pos.method_10264() + 0.5;
		double pz = pos.method_10260() + 0.5;
		double dx = px - x;
		double dy = py - y;
		double dz = pz - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	private static boolean isVanillaExplosion(@Nullable class_1297 source) {
		// A null source counts as vanilla; otherwise the source's registry id must have the
		// "minecraft" namespace.
		if (source == null) return true;
		try {
			var id = class_7923.field_41177.method_10221(source.method_5864());
			return id != null && id.method_12836().equals("minecraft");
		} catch (Exception e) {
			// Default to allowing the explosion if the namespace can't be determined.
			StructuralDecay.LOGGER.debug("Failed to determine explosion source namespace.", e);
			return true;
		}
	}

	private static boolean isLikelyChainExplosion(class_1937 level, double x, double y, double z) {
		var cfg = StructuralDecayConfigManager.get();
		if (lastLevel != level) return false;
		long now = level.method_75260();
		if (lastGameTime == Long.MIN_VALUE) return false;
		long dt = now - lastGameTime;
		// A negative gap, as when game time goes backwards, or a gap longer than the window does
		// not count as a chain.
		if (dt < 0L || dt > cfg.chainWindowTicks) return false;

		double dx = x - lastX;
		double dy = y - lastY;
		double dz = z - lastZ;
		double distSq = dx * dx + dy * dy + dz * dz;
		// Comparing squared distances avoids a square root; a chainMaxDistance of 4 allows 16.
		return distSq <= (cfg.chainMaxDistance * cfg.chainMaxDistance);
	}

	private static void updateLastExplosion(class_1937 level, double x, double y, double z) {
		lastLevel = level;
		lastGameTime = level.method_75260();
		lastX = x;
		lastY = y;
		lastZ = z;
	}
}
