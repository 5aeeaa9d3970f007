// Example host: does the game's part for the mod with the stand-ins. It loads the mod as fabric.mod.json
// names it, builds one server world with one player and the client, applies the mixin after BlockItem.place,
// ticks the world and draws a frame after each tick, and reads console lines from standard input.
package com.melledex.spread.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melledex.spread.client.DissolveOverlayManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1921;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Each host owns a server, one world with one player, a command dispatcher and a camera at (0.5,
 * 8.0, 0.5). The static injected/mixin pair is shared by all hosts, so the mod's initializers and
 * mixin setup run once per JVM, not once per host, while every console or test action goes through
 * this host's world.
 */
public final class ExampleHost {
    /** The mixin's injected method, and an object of the mixin class to call it on. */
    private static Method injected;
    /**
     * Instance of the generated subclass from concreteSubclass, because the handler is an instance
     * method and needs a receiver.
     */
    private static Object mixin;

    public final MinecraftServer server = new MinecraftServer();
    /**
     * The world's key is built from the ids minecraft:dimension and minecraft:overworld.
     */
    public final class_3218 world = new class_3218(server, new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld")));
    /**
     * A random UUID per host, so players of successive hosts never share an id.
     */
    public final class_3222 player = new class_3222(UUID.randomUUID());
    /**
     * Filled in the constructor by the mod's command callbacks; a new dispatcher per host means
     * commands must be registered again for each host.
     */
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /**
     * DissolveTest expects the dissolve shader's CameraPos uniform to hold exactly these
     * coordinates. A quad at y 10 is drawn at y 2 relative to this camera.
     */
    public final class_4184 camera = new class_4184(new class_243(0.5, 8.0, 0.5));
    /** What the last frame drew. */
    public final List<Drawn> drawn = new ArrayList<>();
    /**
     * Passed into every command source built by command; the console word "op" changes it for
     * later slash lines, and SpreadCommandTest shows that levels below 2 cannot reach /spread.
     */
    public int permissionLevel = 4;

    /**
     * One record per quad submitted during the last frame. The brightness array is cloned at
     * capture, so later writes to the caller's array leave the record unchanged.
     */
    public record Drawn(class_1921 layer, class_4587.class_4665 matrixEntry, float alpha, float[] brightness) {
    }

    /**
     * Carries the four values that the render callback reads for one frame: the buffer source, the
     * camera, a fresh matrix stack and a tick counter.
     */
    private record Frame(class_4597 consumers, class_4184 camera, class_4587 matrixStack, class_9779 tickCounter) implements WorldRenderContext {
    }

    /** Loads the mod on the first call; every host gets a new world, player, dispatcher and client world. */
    public ExampleHost() throws IOException, ReflectiveOperationException {
        // injected doubles as the loaded flag. After the first host, later hosts reuse the mod's
        // static state, which HostTestBase resets through the mod's own setters.
        if (injected == null) {
            loadMod();
        }
        // The player is added both to the world's player list and to the server's list
        // (method_3760), so lookups from either side find the player.
        world.players.add(player);
        server.method_3760().players.add(player);
        // Command callbacks must run again here, because each host has its own dispatcher; the
        // second and third arguments are passed as null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        // Replaces the client world on the shared class_310 instance, so client-side code reads
        // this host's world and not the previous host's.
        class_310.method_1551().field_1687 = new class_638(world);
    }

    /**
     * Follows fabric.mod.json: every main entrypoint is constructed and initialized before any
     * client entrypoint, so client setup can rely on what the server side registered.
     */
    private static void loadMod() throws IOException, ReflectiveOperationException {
        JsonObject mod = readJson("fabric.mod.json");
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        // Only the first mixin config listed is read, and from it only the first mixin class name,
        // which is joined to the config's package with a dot.
        JsonObject mixins = readJson(mod.getAsJsonArray("mixins").get(0).getAsString());
        Class<?> mixinClass = Class.forName(mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("mixins").get(0).getAsString());
        // Scans the declared methods for @Inject and makes them accessible so a private handler
        // can be invoked; if more than one is found, injected keeps the last one visited.
        for (Method method : mixinClass.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Inject.class)) {
                method.setAccessible(true);
                injected = method;
            }
        }
        mixin = concreteSubclass(mixinClass).getConstructor().newInstance();
    }

    /**
     * Resolves the name through the class loader and expects a JSON object at the top level
     * (getAsJsonObject throws otherwise); try-with-resources closes the stream.
     */
    private static JsonObject readJson(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(ExampleHost.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Mixin merges the abstract mixin class into its target; an empty subclass of it stands in for that. */
    private static Class<?> concreteSubclass(Class<?> abstractClass) throws IllegalAccessException {
        // Internal names use slashes instead of dots, so a mixin class a.b.C becomes a/b/C, and
        // the new class is a/b/C$Applied.
        String parent = abstractClass.getName().replace('.', '/');
        // Flag 0 means ASM computes neither frames nor maxima, so visitMaxs below must give them:
        // stack 1 for the this reference and 1 local for this.
        ClassWriter writer = new ClassWriter(0);
        // A public class in the version 17 class-file format, with the mixin class as its
        // superclass and no interfaces.
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, parent + "$Applied", null, parent, null);
        // The only constructor loads this and calls the superclass no-arg constructor, so the
        // mixin class must have a no-arg constructor visible to its subclass.
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, parent, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        writer.visitEnd();
        // privateLookupIn gives a lookup with private access on the mixin class, and defineClass
        // loads the bytes into that class's package and class loader, where the subclass can
        // extend it.
        return MethodHandles.privateLookupIn(abstractClass, MethodHandles.lookup()).defineClass(writer.toByteArray());
    }

    /** The player places the block: BlockItem.place, then the mixin at RETURN with its result. */
    public class_1269 place(class_2338 pos, class_2248 block) throws ReflectiveOperationException {
        class_1750 context = new class_1750(world, player, pos);
        // The item's placement runs first and decides the result; the handler sees the world after
        // the block is set.
        class_1269 result = new class_1747(block).method_7712(context);
        // The handler gets the context and a CallbackInfoReturnable named method_7712, with
        // cancellable set to false and the placement result. The value returned is still the
        // result from the line above.
        injected.invoke(mixin, context, new CallbackInfoReturnable<>("method_7712", false, result));
        return result;
    }

    /** The player breaks the block: air, then the after-break event. */
    public void breakBlock(class_2338 pos, boolean sneak) {
        // The old state is read before it is overwritten, because the after-break event is given
        // the state that was broken.
        class_2680 state = world.method_8320(pos);
        // Sets the default state of field_10124 with flag 3, the same flag that fill uses.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Sneaking is set only for the duration of the event so listeners can tell a sneak break;
        // resetting it keeps later places and breaks from counting as sneaking.
        player.sneaking = sneak;
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, null);
        player.sneaking = false;
    }

    /**
     * Time is advanced before END_WORLD_TICK, so listeners see the new time: after the first tick
     * it is 1, which is the startTime DissolveTest expects for fades sent in that tick.
     */
    public void tick() {
        world.time++;
        server.ticks++;
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        // Draws one frame with partial tick 0 after each tick, so drawn always reflects the state
        // after the last tick.
        frame(0.0F);
    }

    public void frame(float tickDelta) {
        // Cleared first, so drawn holds only this frame's quads.
        drawn.clear();
        // Each layer gets a consumer whose quad call records the layer, the matrix entry, the
        // alpha and a copy of the brightness; all other arguments are ignored.
        class_4597 consumers = layer -> (matrixEntry, quad, brightness, red, green, blue, alpha, lights, overlay, useQuadColor) -> drawn.add(new Drawn(layer, matrixEntry, alpha, brightness.clone()));
        // The tick counter ignores its argument and returns tickDelta. DissolveTest's alpha of
        // 0.05 comes from a delta of 0.5 over a 10-tick fade at time 0.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new Frame(consumers, camera, new class_4587(), ignoreFreeze -> tickDelta));
    }

    /** Runs a command line (without its slash) as the player; feedback lines go to the consumer. */
    public int command(String line, Consumer<String> feedback) throws CommandSyntaxException {
        // Each call builds a new source at the current permissionLevel, whose feedback texts are
        // passed on as plain strings; parse and permission failures surface as
        // CommandSyntaxException.
        return dispatcher.execute(line, new class_2168(permissionLevel, text -> feedback.accept(text.getString())));
    }

    /**
     * Counts only states stored in world.blocks, so positions never set are not counted. After
     * seedOnStone the floor gives 25 × 25 = 625 stone.
     */
    public int count(class_2248 block) {
        return (int) world.blocks.values().stream().filter(state -> state.method_27852(block)).count();
    }

    public static class_2248 block(String id) {
        // A string that does not parse yields null and is reported as unknown, like an id the
        // registry does not resolve.
        class_2960 parsed = class_2960.method_12829(id);
        class_2248 block = parsed == null ? null : class_7923.field_41175.method_10223(parsed);
        // The id the registry gives back for the block must equal the parsed id; if the lookup
        // returned a block registered under another id, the name is treated as unknown.
        if (block == null || !class_7923.field_41175.method_10221(block).equals(parsed)) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        return block;
    }

    /**
     * Reads three consecutive words starting at first as x, y and z. Too few words cause an index
     * error, and a non-number causes a NumberFormatException; run reports both.
     */
    private static class_2338 pos(String[] words, int first) {
        return new class_2338(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    /** Runs one console line, then prints what the player was sent, each distinct text once with its count. */
    public void run(String line, PrintStream out) {
        // Words are split on runs of whitespace after trimming. A blank line gives the single word
        // "", which falls to default and is reported as an unknown word.
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                // Words 1 to 3 and 4 to 6 are opposite corners in any order, and the box is
                // inclusive: fill -12 -1 -12 12 -1 12 stone sets 25 × 1 × 25 = 625 positions.
                case "fill" -> {
                    class_2338 from = pos(words, 1);
                    class_2338 to = pos(words, 4);
                    class_2680 state = block(words[7]).method_9564();
                    for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++) {
                        for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++) {
                            for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++) {
                                world.method_8652(new class_2338(x, y, z), state, 3);
                            }
                        }
                    }
                }
                // Prints "placed" when method_23665 is true for the result, else "not placed".
                case "place" -> out.println(place(pos(words, 1), block(words[4])).method_23665() ? "placed" : "not placed");
                // A sneak break only happens when the fifth word is exactly "sneak"; any other
                // extra word gives a normal break.
                case "break" -> breakBlock(pos(words, 1), words.length > 4 && words[4].equals("sneak"));
                // Particles and sounds are printed as increases over this run of ticks, and fades
                // as the current active count. Quads and the alpha range come from the last frame
                // only, and print as 0.00..0.00 when nothing was drawn.
                case "tick" -> {
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    int particles = world.particles.size();
                    int sounds = world.sounds;
                    for (int i = 0; i < ticks; i++) {
                        tick();
                    }
                    double min = drawn.stream().mapToDouble(Drawn::alpha).min().orElse(0);
                    double max = drawn.stream().mapToDouble(Drawn::alpha).max().orElse(0);
                    out.printf("time %d | particles %d | sounds %d | fades %d | quads %d | alpha %.2f..%.2f%n", world.method_8510(),
                            world.particles.size() - particles, world.sounds - sounds, DissolveOverlayManager.active().size(), drawn.size(), min, max);
                }
                case "count" -> out.println(count(block(words[1])));
                // Sets the permission level for later slash lines; an unparsable level ends up in
                // the IllegalArgumentException handler.
                case "op" -> permissionLevel = Integer.parseInt(words[1]);
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("unknown word " + words[0]);
                    }
                    try {
                        // The leading slash is dropped before dispatching, and feedback lines are
                        // printed as they arrive, before the "result" line.
                        out.println("result " + command(line.trim().substring(1), out::println));
                    } catch (CommandSyntaxException e) {
                        // Syntax errors are printed, not thrown, so texts such as "Unknown
                        // command" reach the captured output the tests inspect.
                        out.println(e.getMessage());
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            out.println("error: missing argument");
        } catch (IllegalArgumentException e) {
            out.println("error: " + e.getMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs even after an error line. The LinkedHashMap keeps first-seen order, so 20 identical
        // action-bar texts print once as "... x20", which ColonyTest matches.
        Map<String, Integer> sent = new LinkedHashMap<>();
        player.messages.forEach(message -> sent.merge(message, 1, Integer::sum));
        // Cleared so the next console line reports only messages sent during that line.
        player.messages.clear();
        sent.forEach((message, times) -> out.println(message + " x" + times));
    }

    /**
     * One host serves all of standard input until end of input. Blank lines and lines starting
     * with # are skipped, and every other line is echoed with "> " before its output.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        ExampleHost host = new ExampleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
                host.run(line, System.out);
            }
        }
    }
}
