// Stand-in for Minecraft's World (class_1937): block states held in a map (air where nothing was set),
// height -64..319, a clock, a seeded random, and a count of the sounds played.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_4538 {
    public final class_5819 field_9229 = class_5819.method_43047();
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public long time;
    public int sounds;
    private final class_5321<class_1937> key;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_31606(pos) || method_8320(pos) == state) {
            return false;
        }
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public long method_8510() {
        return time;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public boolean method_31606(class_2338 pos) {
        return pos.method_10264() < -64 || pos.method_10264() > 319;
    }

    public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds++;
    }
}
