// Stand-in for Fabric API's PlayerLookup: every player of the world tracks every position.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_3218 world, class_2338 pos) {
        return List.copyOf(world.players);
    }
}
