// Stand-in for Brigadier's CommandDispatcher: parses a command line over the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<CommandNode<S>> roots = new ArrayList<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // Each call appends a separate root, so a second register of the same literal is never
        // reached by find; Brigadier's register merges it into the existing node.
        roots.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        List<CommandNode<S>> nodes = roots;
        CommandNode<S> node = null;
        for (String word : input.split(" ")) {
            node = find(nodes, word, source, args);
            nodes = node.children;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(new CommandContext<>(source, args));
    }

    private CommandNode<S> find(List<CommandNode<S>> nodes, String word, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        for (CommandNode<S> n : nodes) {
            if (n.type == null && n.name.equals(word) && n.requirement.test(source)) {
                return n;
            }
        }
        // Takes the first permitted argument child and lets its parse error escape; Brigadier
        // tries every candidate and keeps the best parse.
        for (CommandNode<S> n : nodes) {
            if (n.type != null && n.requirement.test(source)) {
                args.put(n.name, n.type.parse(word));
                return n;
            }
        }
        throw new CommandSyntaxException("Unknown command at: " + word);
    }
}
