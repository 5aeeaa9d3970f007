// Stand-in for Minecraft's ServerCommandSource (class_2168): a permission level and where feedback goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final int level;
    private final Consumer<class_2561> feedback;

    public class_2168(int level, Consumer<class_2561> feedback) {
        this.level = level;
        this.feedback = feedback;
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        feedback.accept(message.get());
    }
}
