// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton with its world, shader loader
// and block render manager. Everything runs on one thread here, so execute runs the task at once.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    private final class_10151 shaderLoader = new class_10151();
    private final class_776 blockRenderManager = new class_776();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_10151 method_62887() {
        return shaderLoader;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
