// Stand-in for Minecraft's PlayerEntity (class_1657): a player's UUID, sneaking flag and the messages it was
// sent, action bar ones marked.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 {
    public boolean sneaking;
    public final List<String> messages = new ArrayList<>();
    private final UUID uuid;

    protected class_1657(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add((overlay ? "[action bar] " : "") + message.getString());
    }
}
