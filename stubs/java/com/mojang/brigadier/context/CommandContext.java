// Stand-in for the host (Mojang Brigadier): the source and parsed arguments of a command.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    /** Host-internal: a node matched by the parser and the input range [start, end) it consumed. */
    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {
    }

    private final S source;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null || !wrap(clazz).isInstance(value)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        @SuppressWarnings("unchecked")
        V result = (V) value;
        return result;
    }

    private static Class<?> wrap(Class<?> clazz) {
        // Only int and boolean are boxed here. Brigadier boxes every primitive, so double.class or
        // long.class fail only in this stub.
        return clazz == int.class ? Integer.class : clazz == boolean.class ? Boolean.class : clazz;
    }

    /** Host-internal: an independent copy, so the parser can try a branch without changing this one. */
    public CommandContext<S> copy() {
        CommandContext<S> copy = new CommandContext<>(source);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    /** Host-internal. */
    public void putArgument(String name, Object value) {
        arguments.put(name, value);
    }

    /** Host-internal. */
    public void addNode(CommandNode<S> node, int start, int end) {
        nodes.add(new ParsedNode<>(node, start, end));
    }

    /** Host-internal: the matched nodes, in input order. */
    public List<ParsedNode<S>> getNodes() {
        return nodes;
    }

    /** Host-internal: the command of the last matched node, or null. */
    public Command<S> getCommand() {
        return command;
    }

    /** Host-internal. */
    public void setCommand(Command<S> command) {
        this.command = command;
    }
}
