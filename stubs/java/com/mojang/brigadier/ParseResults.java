// Stand-in for the host (Mojang Brigadier): outcome of parsing a command input.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(CommandContext<S> context, StringReader reader,
            Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    /** The context built so far: source, parsed arguments, matched nodes and the last node's command. */
    public CommandContext<S> getContext() {
        return context;
    }

    /** The reader, left where parsing stopped. */
    public StringReader getReader() {
        return reader;
    }

    /** Why each child of the last matched node failed to parse the remaining text (empty on success). */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
