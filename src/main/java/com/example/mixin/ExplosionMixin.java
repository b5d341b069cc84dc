/*
 * Injects at the tail of method_61732 in class_9892 and forwards the shadowed fields to
 * StructuralDecayExplosionProcessor.process, together with the position list that method received.
 * field_52622 is passed as the level, the three components of field_52623 as the centre
 * coordinates, field_52625 as power and the nullable field_52624 as source. Because the hook runs
 * at the tail, the listed blocks have already been handled.
 */
package com.example.mixin;

import com.example.decay.StructuralDecayExplosionProcessor;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_9892;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks explosion block interaction completion to weaken adjacent non destroyed blocks.
 */
@Mixin(class_9892.class)
public class ExplosionMixin {
	@Shadow @Final private class_3218 field_52622;
	@Shadow @Final private class_243 field_52623;
	@Shadow @Final private float field_52625;
	@Shadow @Nullable private class_1297 field_52624;

	@Inject(method = "method_61732", at = @At("TAIL"))
	private void structuralDecay$afterInteractWithBlocks(List<class_2338> positions, CallbackInfo ci) {
		StructuralDecayExplosionProcessor.process(field_52622, field_52623.field_1352, field_52623.field_1351, field_52623.field_1350, field_52625, field_52624, positions);
	}
}
