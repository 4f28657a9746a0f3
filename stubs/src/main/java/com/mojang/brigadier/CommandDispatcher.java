// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher (not the real library).
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/** Holds the command tree; parses a line against it and runs the command found. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    /** Runs a parsed line; an unparsed rest or a missing command throws as the game reports it. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().isEmpty()) throw CommandSyntaxException.error("Unknown or incomplete command, see below for error", reader);
            throw CommandSyntaxException.error("Incorrect argument for command", reader);
        }
        CommandContextBuilder<S> ctx = parse.getContext();
        if (ctx.getCommand() == null) throw CommandSyntaxException.error("Unknown or incomplete command, see below for error", reader);
        // Runs only this context's own command, while Brigadier's execute also runs the child
        // contexts that redirects create, with their modifiers and forks.
        return ctx.getCommand().run(ctx.build(reader.getString()));
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }
    public ParseResults<S> parse(StringReader reader, S source) {
        return parseNodes(root, reader, new CommandContextBuilder<>(this, source, reader.getCursor()));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> soFar) {
        S source = soFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            CommandContextBuilder<S> context = soFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ')
                    throw CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
            } catch (CommandSyntaxException ex) {
                errors.put(child, ex);
                continue;
            }
            context.withCommand(child.getCommand());
            // A redirect keeps parsing into this same context builder. Brigadier instead starts a
            // child context for the target, so there an alias and its target do not share one
            // argument map.
            CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
            if (reader.canRead(2) || child.getRedirect() != null && reader.canRead()) {
                reader.skip();
                potentials.add(parseNodes(next, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            ParseResults<S> best = potentials.get(0);
            for (ParseResults<S> p : potentials) {
                boolean pDone = !p.getReader().canRead(), bDone = !best.getReader().canRead();
                if (pDone && !bDone || pDone == bDone && p.getExceptions().size() < best.getExceptions().size()) best = p;
            }
            return best;
        }
        original.setCursor(cursor);
        return new ParseResults<>(soFar, original, errors);
    }
}
