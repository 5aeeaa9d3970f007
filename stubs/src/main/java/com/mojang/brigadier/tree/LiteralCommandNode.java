// Stand-in for Brigadier's LiteralCommandNode: a command node matching one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.List;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String name, Predicate<S> requirement, Command<S> command, List<CommandNode<S>> children) {
        super(name, null, requirement, command, children);
    }
}
