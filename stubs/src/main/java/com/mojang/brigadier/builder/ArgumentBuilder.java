// Stand-in for Brigadier's ArgumentBuilder: collects children, command and requirement of a command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    protected Command<S> command;
    protected Predicate<S> requirement = s -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Keeps the builder and builds it later in buildChildren; Brigadier builds the child right
        // here and merges it with a same-named one.
        children.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected List<CommandNode<S>> buildChildren() {
        List<CommandNode<S>> nodes = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : children) {
            nodes.add(child.build());
        }
        return nodes;
    }

    protected abstract T getThis();

    public abstract CommandNode<S> build();
}
