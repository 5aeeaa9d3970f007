/*
 * Sets up the mod's server side at startup and hands all real work to SpreadManager. It registers
 * networking, loads the blacklist, runs SpreadManager.tickWorld at the end of each world tick, and
 * forwards every finished player block break to SpreadManager.onBlockBroken. It also registers a
 * "/spread" command tree whose subcommands turn spreading on or off, clear colonies, report
 * status, and set speed, maximum size and node particles. Each subcommand sends a reply to its
 * source and returns an integer as the command result.
 */
package com.melledex.spread;

import com.melledex.spread.config.SpreadBlacklist;
import com.melledex.spread.manager.SpreadManager;
import com.melledex.spread.network.DissolveNetworking;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class BlockSpreadMod implements ModInitializer {
    public static final String MOD_ID = "blockspread";

    @Override
    public void onInitialize() {
        DissolveNetworking.register();
        SpreadBlacklist.load();
        // Runs for each world at the end of that world's tick and passes that world to the
        // manager.
        ServerTickEvents.END_WORLD_TICK.register(SpreadManager::tickWorld);
        // Runs only after a break has completed; the block state and block entity are dropped, and
        // a flag read from the player is passed along with the player.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> SpreadManager.onBlockBroken(world, pos, player.method_5715(), player));
        // The requires check on the root literal applies to the whole tree, so a source that fails
        // it with level 2 can neither see nor run any subcommand.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("spread")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    // The bare command acts like "status": the reply is built by a supplier, and
                    // the result is the active colony count, so 3 colonies give a result of 3.
                    context.getSource().method_9226(() -> class_2561.method_43470(SpreadManager.status()), false);
                    return SpreadManager.activeColonies();
                })
                .then(class_2170.method_9247("start").executes(context -> {
                    SpreadManager.setEnabled(true);
                    context.getSource().method_9226(() -> class_2561.method_43470("Block spreading enabled. New placements will seed colonies."), false);
                    return 1;
                }))
                .then(class_2170.method_9247("stop").executes(context -> {
                    // Colonies are cleared and counted before spreading is turned off, so both the
                    // reply and the result carry the number removed.
                    int cleared = SpreadManager.clearColonies();
                    SpreadManager.setEnabled(false);
                    context.getSource().method_9226(() -> class_2561.method_43470("Block spreading disabled. Cleared " + cleared + " active colonies."), false);
                    return cleared;
                }))
                .then(class_2170.method_9247("clear").executes(context -> {
                    int cleared = SpreadManager.clearColonies();
                    context.getSource().method_9226(() -> class_2561.method_43470("Cleared " + cleared + " active spread colonies."), false);
                    return cleared;
                }))
                .then(class_2170.method_9247("status").executes(context -> {
                    context.getSource().method_9226(() -> class_2561.method_43470(SpreadManager.status()), false);
                    return SpreadManager.activeColonies();
                }))
                .then(class_2170.method_9247("speed")
                        .then(class_2170.method_9244("speed", IntegerArgumentType.integer(1, 256))
                                .executes(context -> {
                                    // Brigadier rejects values outside 1 to 256 while parsing, so
                                    // this handler only ever sees that range.
                                    int speed = IntegerArgumentType.getInteger(context, "speed");
                                    SpreadManager.setStartSpeed(speed);
                                    context.getSource().method_9226(() -> class_2561.method_43470("Spread speed set to " + speed + "."), false);
                                    return speed;
                                })))
                .then(class_2170.method_9247("max_size")
                        .then(class_2170.method_9244("max_size", IntegerArgumentType.integer(1, 44048))
                                .executes(context -> {
                                    // The argument type bounds this to 1 to 44048 before the
                                    // handler runs, so setMaxSize never gets zero or a negative
                                    // size.
                                    int maxsize = IntegerArgumentType.getInteger(context, "max_size");
                                    SpreadManager.setMaxSize(maxsize);
                                    context.getSource().method_9226(() -> class_2561.method_43470("Max size set to " + maxsize + "."), false);
                                    return maxsize;
                                })))
                .then(class_2170.method_9247("particles")
                        .then(class_2170.method_9247("on").executes(context -> {
                            SpreadManager.setNodeParticles(true);
                            context.getSource().method_9226(() -> class_2561.method_43470("Spread node particles enabled."), false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("off").executes(context -> {
                            SpreadManager.setNodeParticles(false);
                            context.getSource().method_9226(() -> class_2561.method_43470("Spread node particles disabled."), false);
                            // Returns 0 so the result tells "off" apart from "on", which returns
                            // 1.
                            return 0;
                        })))));
    }
}
