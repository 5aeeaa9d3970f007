package com.melledex.spread.mixin;

import com.melledex.spread.manager.SpreadManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Hands successful server-side block placements to the SpreadManager.
 *
 * Uses {@code @At("RETURN")} to fire after the natural block placement logic
 * finishes, so the placed block state can be read back from the world.
 *
 * Neither the BlockState nor the block entity data is changed here; the position,
 * the placed state and the placing player are only passed on to the SpreadManager.
 */
@Mixin(net.minecraft.class_1747.class)
public abstract class BlockItemMixin {

    @Inject(method = "method_7712(Lnet/minecraft/class_1750;)Lnet/minecraft/class_1269;",
            at = @At("RETURN"))
    private void blockspread$seedSpread(net.minecraft.class_1750 context, org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        // Both checks must pass: the result's method_23665() must hold and the world must be a
        // class_3218; otherwise nothing reaches the SpreadManager.
        if (!cir.getReturnValue().method_23665() || !(context.method_8045() instanceof net.minecraft.class_3218 world)) {
            return;
        }

        final net.minecraft.class_2338 placedPos = context.method_8037().method_10062();
        // Read back after the original method returned, so it reflects what is actually stored at
        // placedPos.
        final net.minecraft.class_2680 placedState = world.method_8320(placedPos);

        SpreadManager.onBlockPlaced(world, placedPos, placedState, context.method_8036());
    }
}
