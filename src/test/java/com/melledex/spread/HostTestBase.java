package com.melledex.spread;

import com.melledex.spread.client.DissolveOverlayManager;
import com.melledex.spread.config.SpreadBlacklist;
import com.melledex.spread.example.ExampleHost;
import com.melledex.spread.manager.SpreadManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.junit.jupiter.api.BeforeEach;

/** Starts a new example host for each test and resets the mod's static state through its own calls. */
abstract class HostTestBase {
    static final Path BLACKLIST = Path.of("config", "blockspread_blacklist.json");
    ExampleHost host;

    @BeforeEach
    void startHost() throws Exception {
        host = new ExampleHost();
        SpreadManager.clearColonies();
        SpreadManager.setEnabled(true);
        SpreadManager.setStartSpeed(10);
        SpreadManager.setMaxSize(8064);
        SpreadManager.setNodeParticles(true);
        SpreadManager.setDestroyBlocks(true);
        Files.deleteIfExists(BLACKLIST);
        SpreadBlacklist.load();
        DissolveOverlayManager.active().clear();
    }

    /** Runs console lines on the host and returns what it printed. */
    String run(String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        for (String line : lines) {
            host.run(line, print);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    int count(String block) {
        return host.count(ExampleHost.block(block));
    }

    class_2680 state(String block) {
        return ExampleHost.block(block).method_9564();
    }

    /** A stone floor under y = 0 with a dirt node placed at the origin. */
    void seedOnStone() {
        run("fill -12 -1 -12 12 -1 12 stone", "place 0 0 0 dirt");
    }

    static final class_2338 ORIGIN = new class_2338(0, 0, 0);
}
