/*
 * Keeps two static sets of ids, one for single blocks and one for block tags, and keeps them in
 * step with a pretty-printed JSON file in the loader's config directory. load() must run before
 * the sets mean anything: it clears both, then either seeds them from the built-in defaults and
 * writes the file, or reads a single string list in which '#'-prefixed entries fill the tag set.
 * Each mutator writes the file only when its set actually changed. isBlacklisted checks a block's
 * id against the block set, then its registry entry against each listed tag.
 */
package com.melledex.spread.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class SpreadBlacklist {
   /**
    * Pretty printing puts each list entry on its own line in the written file.
    */
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("blockspread_blacklist.json");
   /**
    * Used on first run and when the file cannot be read or parsed.
    */
   private static final Set<class_2960> ID_DEFAULTS = Set.of(
      class_2960.method_60655("minecraft", "short_grass"),
      class_2960.method_60655("minecraft", "tall_grass"),
      class_2960.method_60655("minecraft", "end_portal_frame"),
      class_2960.method_60655("minecraft", "bedrock"),
      class_2960.method_60655("minecraft", "obsidian"),
      class_2960.method_60655("minecraft", "dead_bush"),
      class_2960.method_60655("minecraft", "fern"),
      class_2960.method_60655("minecraft", "large_fern"),
      class_2960.method_60655("minecraft", "bush"),
      class_2960.method_60655("minecraft", "firefly_bush"),
      class_2960.method_60655("minecraft", "leaf_litter"),
      class_2960.method_60655("minecraft", "wildflowers")
   );
   /**
    * Held as tag objects; load converts each with comp_327 before adding it to TAG_BLACKLIST.
    */
   private static final Set<class_6862<class_2248>> TAG_DEFAULTS = Set.of(
      class_3481.field_20339,
      class_3481.field_15480,
      class_3481.field_15503,
      class_3481.field_15462
   );
   private static final Set<class_2960> BLACKLIST = new HashSet<>();
   private static final Set<class_2960> TAG_BLACKLIST = new HashSet<>();

   private SpreadBlacklist() {
   }

   /**
    * Clears first, so a second call replaces the sets rather than merging into them.
    */
   public static void load() {
      BLACKLIST.clear();
      TAG_BLACKLIST.clear();
      if (!Files.exists(CONFIG_PATH)) {
         BLACKLIST.addAll(ID_DEFAULTS);

         for (class_6862<class_2248> tag : TAG_DEFAULTS) {
            TAG_BLACKLIST.add(tag.comp_327());
         }

         // Writes the defaults out so that the next load reads them from disk.
         save();
      } else {
         try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, and then both sets stay empty rather than
            // falling back to the defaults.
            Data data = GSON.fromJson(reader, Data.class);
            if (data != null && data.blacklist != null) {
               for (String entry : data.blacklist) {
                  if (entry == null || entry.isBlank()) {
                     continue;
                  }

                  class_2960 id;
                  // Entries prefixed with '#' refer to block tags
                  if (entry.startsWith("#")) {
                     // "#minecraft:logs" becomes the tag id "minecraft:logs"; entries for which
                     // method_12829 yields null are dropped without notice.
                     id = class_2960.method_12829(entry.substring(1));
                     if (id != null) {
                        TAG_BLACKLIST.add(id);
                     }
                  } else {
                     id = class_2960.method_12829(entry);
                     if (id != null) {
                        BLACKLIST.add(id);
                     }
                  }
               }
            }
         } catch (IOException | JsonSyntaxException e) {
            // The defaults are restored without calling save, so the broken file on disk is left
            // as it was.
            BLACKLIST.addAll(ID_DEFAULTS);

            for (class_6862<class_2248> tag : TAG_DEFAULTS) {
               TAG_BLACKLIST.add(tag.comp_327());
            }
         }

      }
   }

   /**
    * Plain ids come first, then tags with '#' re-added, in HashSet order, so the entry order in
    * the file can change between saves.
    */
   public static void save() {
      try {
         Files.createDirectories(CONFIG_PATH.getParent());
         Data data = new Data();
         data.blacklist = new ArrayList<>();

         for (class_2960 id : BLACKLIST) {
            data.blacklist.add(id.toString());
         }

         for (class_2960 tagId : TAG_BLACKLIST) {
            data.blacklist.add("#" + tagId);
         }

         try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
         }
      } catch (IOException e) {
      }

   }

   /**
    * Returns false for an id already present, and then nothing is written.
    */
   public static boolean add(class_2960 id) {
      boolean added = BLACKLIST.add(id);
      if (added) {
         save();
      }

      return added;
   }

   public static boolean addTag(class_2960 tagId) {
      boolean added = TAG_BLACKLIST.add(tagId);
      if (added) {
         save();
      }

      return added;
   }

   public static boolean remove(class_2960 id) {
      boolean removed = BLACKLIST.remove(id);
      if (removed) {
         save();
      }

      return removed;
   }

   public static boolean removeTag(class_2960 tagId) {
      boolean removed = TAG_BLACKLIST.remove(tagId);
      if (removed) {
         save();
      }

      return removed;
   }

   /**
    * A direct id match returns at once; otherwise one tag key is built for each listed tag on
    * every call, so the cost grows with the size of the tag list.
    */
   public static boolean isBlacklisted(class_2248 block) {
      class_2960 id = class_7923.field_41175.method_10221(block);
      if (BLACKLIST.contains(id)) {
         return true;
      } else {
         class_6880<class_2248> entry = class_7923.field_41175.method_47983(block);

         for (class_2960 tagId : TAG_BLACKLIST) {
            class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, tagId);
            if (entry.method_40220(tag)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Returns a copy, so later changes to the blacklist do not show through it.
    */
   public static Set<class_2960> snapshot() {
      return Collections.unmodifiableSet(new HashSet<>(BLACKLIST));
   }

   public static Set<class_2960> tagSnapshot() {
      return Collections.unmodifiableSet(new HashSet<>(TAG_BLACKLIST));
   }

   /**
    * Matches the file shape {"blacklist": ["ns:path", "#ns:tag"]}.
    */
   private static final class Data {
      List<String> blacklist;
   }
}
