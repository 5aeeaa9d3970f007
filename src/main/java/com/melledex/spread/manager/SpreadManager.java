/*
 * Grows colonies outward from placed node blocks and undoes their spread when a node is broken,
 * with all state held in static lists shared across worlds. onBlockPlaced registers a Colony.
 * tickWorld, called for each world tick, first advances queued action bar messages and
 * retractions, then handles every colony in that world: it runs the colony's pending work, drops
 * the colony if its node block is gone, and spreads a burst once the colony's next tick is
 * reached. onBlockBroken removes the colony and, unless keepSpreadBlocks is set, queues a
 * Retraction that restores the colony's recorded blocks, farthest first, over later ticks.
 * startSpeed and maxSize are passed in when a colony is created, while nodeParticles and
 * destroyBlocks are read on every tick.
 */
package com.melledex.spread.manager;

import com.melledex.spread.colony.Colony;
import com.melledex.spread.colony.SpreadEffects;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class SpreadManager {
   private static final List<Colony> COLONIES = new ArrayList<>();
   private static final List<Retraction> RETRACTIONS = new ArrayList<>();
   private static final List<ActionBarMessage> ACTION_BAR_MESSAGES = new ArrayList<>();
   /**
    * Counts server ticks; the message is re-sent on each of them.
    */
   private static final int ACTION_BAR_DURATION_TICKS = 20;
   private static boolean enabled = true;
   private static boolean nodeParticles = true;
   private static boolean destroyBlocks = true;
   private static int startSpeed = 10;
   /**
    * status reports 0 as unlimited; setMaxSize keeps the value at 0 or above.
    */
   private static int maxSize = 8064;
   /**
    * Starts at -1 so that the first server tick always counts as new.
    */
   private static long lastActionBarTick = -1L;

   private SpreadManager() {
   }

   /**
    * Does nothing when spread is disabled or when method_26215 is true for the placed state; a
    * null player gives a colony with no placer, which never gets a completion message.
    */
   public static void onBlockPlaced(class_3218 world, class_2338 pos, class_2680 state, class_1657 player) {
      if (enabled && !state.method_26215()) {
         UUID placerUuid = player != null ? player.method_5667() : null;
         Colony colony = new Colony(world.method_27983(), pos.method_10062(), state, startSpeed, maxSize, placerUuid);
         COLONIES.add(colony);
         pulseNode(world, colony, true);
      }
   }

   /**
    * Only the first colony whose node matches in this world is removed, because the method returns
    * right after it; the last pulse plays before the colony leaves the list.
    */
   public static void onBlockBroken(class_1937 world, class_2338 pos, boolean keepSpreadBlocks, class_1657 player) {
      if (world instanceof class_3218 serverWorld) {
         class_5321<class_1937> key = world.method_27983();
         Iterator<Colony> iterator = COLONIES.iterator();

         while(iterator.hasNext()) {
            Colony colony = iterator.next();
            if (colony.getWorldKey().equals(key) && colony.getNode().equals(pos)) {
               if (!keepSpreadBlocks) {
                  RETRACTIONS.add(new Retraction(colony));
               }

               pulseNode(serverWorld, colony, true);
               iterator.remove();
               showActionBar(player, "Node Broken");
               return;
            }
         }

      }
   }

   /**
    * Retractions for this world advance before any colony spreads, and each colony's next tick is
    * compared with this world's time.
    */
   public static void tickWorld(class_3218 world) {
      tickActionBars(world);
      tickRetractions(world);
      if (!COLONIES.isEmpty()) {
         Iterator<Colony> iterator = COLONIES.iterator();

         while(true) {
            while(true) {
               Colony colony;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  colony = iterator.next();
               } while(!colony.getWorldKey().equals(world.method_27983()));

               // Runs before the node check, so a colony dropped this tick still gets its pending
               // work done.
               colony.tickPending(world);
               // The colony dies once its node block is gone
               if (!world.method_8320(colony.getNode()).method_27852(colony.getState().method_26204())) {
                  iterator.remove();
               } else {
                  if (nodeParticles) {
                     pulseNode(world, colony, false);
                  }

                  // The completion flag makes the message fire once per colony, even though the
                  // colony keeps being rescheduled at max size.
                  if (colony.atMaxSize() && !colony.isCompletionAnnounced()) {
                     colony.setCompletionAnnounced(true);
                     announceCompletion(world, colony);
                  }

                  if (world.method_8510() >= colony.getNextTick()) {
                     if (colony.atMaxSize()) {
                        // A colony at max size only reschedules and never spreads again.
                        colony.setNextTick(world.method_8510() + colony.delay(world.field_9229));
                     } else {
                        int burst = colony.burstSize();
                        int placed = 0;
                        // A burst of 4 allows max(256, 128) = 256 tries, while a burst of 20
                        // allows 640.
                        int attempts = Math.max(256, burst * 32);
                        int misses = 0;

                        while(placed < burst && attempts-- > 0) {
                           if (colony.spreadOne(world)) {
                              ++placed;
                              misses = 0;
                           } else if (++misses > 32) {
                              break;
                           }
                        }

                        if (placed > 0) {
                           pulseNode(world, colony, true);
                        }

                        colony.setNextTick(world.method_8510() + colony.delay(world.field_9229));
                     }
                  }
               }
            }
         }
      }
   }

   public static void setEnabled(boolean value) {
      enabled = value;
   }

   /**
    * Returns colonies plus retractions: 3 colonies and 2 retractions give 5. Spread blocks from
    * cleared retractions stay where they are, and queued action bar messages are not touched.
    */
   public static int clearColonies() {
      int count = COLONIES.size() + RETRACTIONS.size();
      COLONIES.clear();
      RETRACTIONS.clear();
      return count;
   }

   public static int activeColonies() {
      return COLONIES.size();
   }

   public static void setStartSpeed(int speed) {
      // Clamped to 1..256, so 0 becomes 1 and 500 becomes 256.
      startSpeed = Math.max(1, Math.min(256, speed));
   }

   public static void setMaxSize(int size) {
      maxSize = Math.max(0, size);
   }

   public static void setNodeParticles(boolean value) {
      nodeParticles = value;
   }

   public static void setDestroyBlocks(boolean value) {
      destroyBlocks = value;
   }

   public static String status() {
      return "Spread is " + (enabled ? "enabled" : "disabled") + " | active colonies: " + COLONIES.size() + " | retracting: " + RETRACTIONS.size() + " | base speed: " + startSpeed + " | max size: " + (maxSize > 0 ? maxSize : "unlimited") + " | radius ramp: on | node particles: " + (nodeParticles ? "on" : "off") + " | destroy blocks: " + (destroyBlocks ? "on" : "off");
   }

   /**
    * Each retraction in this world takes up to blocksPerTick entries from its deque, and the
    * retraction is dropped once the deque is empty.
    */
   private static void tickRetractions(class_3218 world) {
      if (!RETRACTIONS.isEmpty()) {
         Iterator<Retraction> iterator = RETRACTIONS.iterator();

         while(iterator.hasNext()) {
            Retraction retraction = iterator.next();
            if (retraction.worldKey.equals(world.method_27983())) {
               // A skipped position still uses up one slot of this tick's budget.
               for(int restored = 0; restored < retraction.blocksPerTick && !retraction.blocks.isEmpty(); ++restored) {
                  Map.Entry<class_2338, class_2680> entry = retraction.blocks.removeFirst();
                  class_2338 pos = entry.getKey();
                  // Only touch positions still holding the spread block
                  if (world.method_8320(pos).method_27852(retraction.spreadBlock)) {
                     // With destroyBlocks on, the position gets class_2246.field_10124's default
                     // state instead of the state recorded before the spread.
                     class_2680 restoreState = destroyBlocks ? class_2246.field_10124.method_9564() : entry.getValue();
                     world.method_8652(pos, restoreState, 3);
                     SpreadEffects.breakEffect(world, pos, retraction.spreadState);
                     SpreadEffects.breakSound(world, pos, retraction.spreadState);
                  }
               }

               if (retraction.blocks.isEmpty()) {
                  iterator.remove();
               }
            }
         }

      }
   }

   private static void pulseNode(class_3218 world, Colony colony, boolean activePulse) {
      if (nodeParticles) {
         SpreadEffects.pulseNode(world, colony.getNode(), colony.getState(), activePulse);
      }
   }

   private static void announceCompletion(class_3218 world, Colony colony) {
      UUID placerUuid = colony.getPlacerUuid();
      if (placerUuid != null) {
         // method_14602 gives null for a player who is not online, and showActionBar ignores null
         // because instanceof is false for it.
         showActionBar(world.method_8503().method_3760().method_14602(placerUuid), "Spread Complete");
      }
   }

   private static void showActionBar(class_1657 player, String text) {
      if (player instanceof class_3222 serverPlayer) {
         ACTION_BAR_MESSAGES.add(new ActionBarMessage(serverPlayer.method_5667(), text, ACTION_BAR_DURATION_TICKS));
      }
   }

   /**
    * Each message is sent again on every server tick until its counter reaches 0, so 20 gives 20
    * sends; messages for players who are not online are dropped.
    */
   private static void tickActionBars(class_3218 world) {
      if (!ACTION_BAR_MESSAGES.isEmpty()) {
         long serverTick = world.method_8503().method_3780();
         // Several worlds tick per server tick; only advance messages once
         if (serverTick != lastActionBarTick) {
            lastActionBarTick = serverTick;
            Iterator<ActionBarMessage> iterator = ACTION_BAR_MESSAGES.iterator();

            while(true) {
               while(iterator.hasNext()) {
                  ActionBarMessage message = iterator.next();
                  class_3222 player = world.method_8503().method_3760().method_14602(message.playerUuid);
                  if (player == null) {
                     iterator.remove();
                  } else {
                     player.method_7353(class_2561.method_43470(message.text).method_27692(class_124.field_1075), true);
                     --message.ticksRemaining;
                     if (message.ticksRemaining <= 0) {
                        iterator.remove();
                     }
                  }
               }

               return;
            }
         }
      }
   }

   private static final class Retraction {
      private final class_5321<class_1937> worldKey;
      private final class_2338 node;
      private final class_2248 spreadBlock;
      private final class_2680 spreadState;
      private final ArrayDeque<Map.Entry<class_2338, class_2680>> blocks;
      private final int blocksPerTick;

      private Retraction(Colony colony) {
         // Copies the colony's recorded original states and sorts them in descending order of
         // method_10262 against the node.
         List<Map.Entry<class_2338, class_2680>> ordered = new ArrayList<>(colony.originalStates().entrySet());
         // Farthest blocks from the node are restored first
         ordered.sort(Comparator.comparingDouble((Map.Entry<class_2338, class_2680> entry) -> {
            return entry.getKey().method_10262(colony.getNode());
         }).reversed());
         this.worldKey = colony.getWorldKey();
         this.node = colony.getNode();
         this.spreadBlock = colony.getState().method_26204();
         this.spreadState = colony.getState();
         this.blocks = new ArrayDeque<>(ordered);
         // Speed 5 gives max(32, 15) = 32 blocks per tick, and speed 20 gives 60.
         this.blocksPerTick = Math.max(32, colony.getSpeed() * 3);
      }
   }

   private static final class ActionBarMessage {
      private final UUID playerUuid;
      private final String text;
      /**
       * Decremented once per server tick by tickActionBars.
       */
      private int ticksRemaining;

      private ActionBarMessage(UUID playerUuid, String text, int ticksRemaining) {
         this.playerUuid = playerUuid;
         this.text = text;
         this.ticksRemaining = ticksRemaining;
      }
   }
}
