/*
 * Client entry point: starts the dissolve overlay receiver, then registers the world renderer.
 */
package com.melledex.spread.client;

import net.fabricmc.api.ClientModInitializer;

public final class BlockSpreadModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        DissolveOverlayManager.init();
        DissolveRenderer.register();
    }
}
