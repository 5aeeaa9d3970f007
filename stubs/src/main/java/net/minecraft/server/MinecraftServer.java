// Stand-in for Minecraft's MinecraftServer: its tick count and player manager.
package net.minecraft.server;

import net.minecraft.class_3324;

public class MinecraftServer {
    public int ticks;
    private final class_3324 playerManager = new class_3324();

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }
}
