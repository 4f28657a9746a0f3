// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContextBuilder (not the real library).
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

/** A context being filled in while a command line is parsed. */
public class CommandContextBuilder<S> {
    private final CommandDispatcher<S> dispatcher;
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;
    private int start, end;

    public CommandContextBuilder(CommandDispatcher<S> dispatcher, S source, int start) {
        this.dispatcher = dispatcher;
        this.source = source;
        this.start = this.end = start;
    }

    public S getSource() { return source; }
    public CommandDispatcher<S> getDispatcher() { return dispatcher; }
    public Map<String, ParsedArgument<S, ?>> getArguments() { return arguments; }
    public List<CommandNode<S>> getNodes() { return nodes; }
    public Command<S> getCommand() { return command; }
    /** True while no node has been parsed. */
    public boolean isEmpty() { return nodes.isEmpty(); }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> arg) { arguments.put(name, arg); return this; }
    public CommandContextBuilder<S> withCommand(Command<S> command) { this.command = command; return this; }
    /**
     * Start and end widen the way Brigadier's encompassing range does, but Brigadier also keeps
     * each node's own range and takes the node's redirect modifier and fork flag, which this stub
     * drops.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node, int from, int to) {
        nodes.add(node);
        start = Math.min(start, from);
        end = Math.max(end, to);
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> c = new CommandContextBuilder<>(dispatcher, source, start);
        c.arguments.putAll(arguments);
        c.nodes.addAll(nodes);
        c.command = command;
        c.end = end;
        return c;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, List.copyOf(nodes));
    }
}
