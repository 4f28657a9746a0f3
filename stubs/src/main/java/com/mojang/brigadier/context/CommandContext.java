// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext (not the real library).
package com.mojang.brigadier.context;

import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

/** What a command runs with: its source, the parsed arguments and the input. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command, List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getNodes() { return nodes; }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> arg = arguments.get(name);
        if (arg == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object r = arg.getResult();
        // Boxes only int, double, boolean, float and long; Brigadier also maps byte, short and
        // char, so asking for those primitive classes fails here.
        Class<?> boxed = clazz == int.class ? Integer.class : clazz == double.class ? Double.class : clazz == boolean.class ? Boolean.class
                : clazz == float.class ? Float.class : clazz == long.class ? Long.class : clazz;
        if (!boxed.isInstance(r))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + r.getClass().getSimpleName() + ", not " + clazz);
        @SuppressWarnings("unchecked") V v = (V) r;
        return v;
    }
}
