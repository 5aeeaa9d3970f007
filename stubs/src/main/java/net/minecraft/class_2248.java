// Stand-in for Minecraft's Block (class_2248): a block type with its id, traits, tags and one default state,
// and the table of raw state ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2248 {
    static final Map<class_2960, class_2248> BY_ID = new HashMap<>();
    private static final List<class_2680> STATES = new ArrayList<>();
    final class_2960 id;
    final float hardness;
    /** Words among: solid (full opaque cube), soil, plant (needs soil below), replaceable, fluid, entity. */
    final Set<String> traits;
    final Set<class_6862<class_2248>> tags;
    final class_2498 sounds = new class_2498(new class_3414(), 1.0F, 1.0F);
    private final class_2680 defaultState = new class_2680(this);

    @SafeVarargs
    class_2248(String name, float hardness, String traits, class_6862<class_2248>... tags) {
        this.id = class_2960.method_60655("minecraft", name);
        this.hardness = hardness;
        this.traits = Set.of(traits.split(" "));
        this.tags = Set.of(tags);
        BY_ID.put(id, this);
        STATES.add(defaultState);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public static int method_9507(class_2680 state) {
        return STATES.indexOf(state);
    }

    public static class_2680 method_9531(int rawId) {
        return rawId >= 0 && rawId < STATES.size() ? STATES.get(rawId) : class_2246.field_10124.method_9564();
    }
}
