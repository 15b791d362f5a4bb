// Stand-in for the host (Mojang Brigadier): holds the command tree, parses, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level literal; one with the same name as an existing one is merged into it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        // Returns the node that sits in the tree after merging, while Brigadier returns the
        // freshly built node.
        root.addChild(command.build());
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            // Throws the first error from an argument node however many children failed, while
            // Brigadier rethrows a child's error only when exactly one child failed.
            for (Map.Entry<CommandNode<S>, CommandSyntaxException> entry : parse.getExceptions().entrySet()) {
                if (entry.getKey() instanceof ArgumentCommandNode) {
                    throw entry.getValue();
                }
            }
            if (context.getNodes().isEmpty()) {
                throw error("Unknown command", reader);
            }
            throw error("Incorrect argument for command", reader);
        }
        if (context.getCommand() == null) {
            throw error("Unknown or incomplete command", reader);
        }
        // Runs the single command and returns its value; Brigadier's redirects, forks and result
        // consumers have no counterpart in this stub.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), new CommandContext<>(source));
    }

    /**
     * Tries each usable child of the node at the reader's cursor, literals first, going depth-first.
     * Returns the first result that consumes the whole input, else the one that got furthest.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContext<S> context) {
        S source = context.getSource();
        int start = reader.getCursor();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader childReader = new StringReader(reader);
            CommandContext<S> childContext = context.copy();
            try {
                child.parse(childReader, childContext);
                if (childReader.canRead() && childReader.peek() != ' ') {
                    throw error("Expected whitespace to end one argument, but found trailing data", childReader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            childContext.addNode(child, start, childReader.getCursor());
            childContext.setCommand(child.getCommand());
            ParseResults<S> result;
            if (childReader.canRead(2)) {
                childReader.skip();
                result = parseNodes(child, childReader, childContext);
            } else {
                result = new ParseResults<>(childContext, childReader, Map.of());
            }
            // Stops at the first child that consumes all the input, else keeps the furthest
            // cursor, while Brigadier gathers every candidate and sorts them, full consumption
            // first and then those without errors.
            if (!result.getReader().canRead()) {
                return result;
            }
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
                best = result;
            }
        }
        if (best != null) {
            return best;
        }
        return new ParseResults<>(context, new StringReader(reader), errors);
    }

    /**
     * Suggestions for the last, partly typed word: asks each usable child of the node before it.
     * Providers that throw add nothing.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        StringReader reader = parse.getReader();
        String input = reader.getString();
        List<CommandContext.ParsedNode<S>> nodes = context.getNodes();
        CommandNode<S> parent = root;
        int start;
        if (!reader.canRead() && !nodes.isEmpty() && nodes.get(nodes.size() - 1).end() == input.length()) {
            // The input ends inside the last matched token: complete that token again.
            start = nodes.get(nodes.size() - 1).start();
            if (nodes.size() > 1) {
                parent = nodes.get(nodes.size() - 2).node();
            }
        } else {
            start = reader.getCursor();
            if (start < input.length() && input.charAt(start) == ' ') {
                start++;
            }
            if (!nodes.isEmpty()) {
                parent = nodes.get(nodes.size() - 1).node();
            }
        }
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // nothing to suggest from this child
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
                .thenApply(v -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }

    private static CommandSyntaxException error(String reason, StringReader reader) {
        return new CommandSyntaxException(new LiteralMessage(reason), reader.getString(), reader.getCursor());
    }
}
