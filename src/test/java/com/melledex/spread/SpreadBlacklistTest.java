/*
 * Tests the blacklist file: ids and #-prefixed tags are read, bad entries are skipped, changes are
 * saved, duplicate or absent changes write nothing, and missing, malformed and arrayless files
 * load differently. HostTestBase deletes the file and loads before each test, so every test starts
 * from a freshly written default file.
 */
package com.melledex.spread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melledex.spread.config.SpreadBlacklist;
import com.melledex.spread.example.ExampleHost;

import java.nio.file.Files;
import java.util.Set;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class SpreadBlacklistTest extends HostTestBase {
    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    @Test
    void fileIdsAndTagsAreReadAndNeverSpreadInto() throws Exception {
        // " " and "Bad Id" are dropped, "stone" is read as minecraft:stone, and
        // "#minecraft:leaves" goes to the tag set.
        Files.writeString(BLACKLIST, "{\"blacklist\": [\"stone\", \"#minecraft:leaves\", \" \", \"Bad Id\"]}");
        SpreadBlacklist.load();
        assertEquals(Set.of(id("stone")), SpreadBlacklist.snapshot());
        assertEquals(Set.of(id("leaves")), SpreadBlacklist.tagSnapshot());
        // oak_leaves is refused only through the leaves tag; obsidian, no longer listed, is
        // allowed.
        assertTrue(SpreadBlacklist.isBlacklisted(ExampleHost.block("oak_leaves")));
        assertFalse(SpreadBlacklist.isBlacklisted(ExampleHost.block("obsidian")));
        seedOnStone();
        run("tick 30");
        // With stone listed, the seeded floor refuses the spread and only the node stays dirt.
        assertEquals(1, count("dirt"));
    }

    @Test
    void changesAreSavedAndDuplicatesOrAbsentIdsWriteNothing() throws Exception {
        assertTrue(SpreadBlacklist.add(id("stone")));
        assertTrue(SpreadBlacklist.addTag(id("wool")));
        assertTrue(SpreadBlacklist.remove(id("bedrock")));
        assertTrue(SpreadBlacklist.removeTag(id("leaves")));
        // Reloading from disk shows that each change was saved; the default tags were flowers,
        // small_flowers, saplings and leaves.
        SpreadBlacklist.load();
        assertTrue(SpreadBlacklist.snapshot().contains(id("stone")));
        assertFalse(SpreadBlacklist.snapshot().contains(id("bedrock")));
        assertEquals(Set.of(id("flowers"), id("small_flowers"), id("saplings"), id("wool")), SpreadBlacklist.tagSnapshot());

        // With the file gone, every call repeats an existing state and returns false, and none of
        // them creates the file again.
        Files.delete(BLACKLIST);
        assertFalse(SpreadBlacklist.add(id("stone")));
        assertFalse(SpreadBlacklist.addTag(id("wool")));
        assertFalse(SpreadBlacklist.remove(id("bedrock")));
        assertFalse(SpreadBlacklist.removeTag(id("leaves")));
        assertFalse(Files.exists(BLACKLIST));
    }

    @Test
    void missingMalformedAndArraylessFilesLoadAsTheCodeSays() throws Exception {
        String written = Files.readString(BLACKLIST);
        assertTrue(written.contains("\"minecraft:bedrock\"") && written.contains("\"#minecraft:small_flowers\""));
        // The default file lists 12 ids, including minecraft:bedrock, and 4 tags.
        assertEquals(12, SpreadBlacklist.snapshot().size());

        // Malformed JSON keeps the sets already loaded and leaves the file as written.
        Files.writeString(BLACKLIST, "{\"blacklist\": [");
        SpreadBlacklist.load();
        assertEquals(12, SpreadBlacklist.snapshot().size());
        assertEquals(4, SpreadBlacklist.tagSnapshot().size());
        assertEquals("{\"blacklist\": [", Files.readString(BLACKLIST));

        // An object with no blacklist array loads as empty sets.
        Files.writeString(BLACKLIST, "{}");
        SpreadBlacklist.load();
        assertTrue(SpreadBlacklist.snapshot().isEmpty() && SpreadBlacklist.tagSnapshot().isEmpty());
    }
}
