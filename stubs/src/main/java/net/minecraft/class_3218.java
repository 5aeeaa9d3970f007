// Stand-in for Minecraft's ServerWorld (class_3218): a world of the server with its players and the
// positions particles were spawned at.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final List<class_3222> players = new ArrayList<>();
    public final List<class_243> particles = new ArrayList<>();
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new class_243(x, y, z));
        return players.size();
    }
}
