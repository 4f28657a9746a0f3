// Stand-in for Brigadier's com.mojang.brigadier.tree.CommandNode (not the real library).
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A node of the command tree: literal or argument, with children, a requirement and maybe a command. */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    public abstract String getName();
    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getRedirect() { return redirect; }
    public Predicate<S> getRequirement() { return requirement; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child of the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.getName());
        if (old == null) { children.put(node.getName(), node); return; }
        if (node.getCommand() != null) old.command = node.getCommand();
        for (CommandNode<S> c : node.getChildren()) old.addChild(c);
    }

    /** The children worth trying at the reader: the literal matching the next word, else every argument child. */
    public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
        int end = reader.getString().indexOf(' ', reader.getCursor());
        String word = reader.getString().substring(reader.getCursor(), end < 0 ? reader.getTotalLength() : end);
        CommandNode<S> lit = children.get(word);
        if (lit instanceof LiteralCommandNode) return List.of(lit);
        List<CommandNode<S>> args = new ArrayList<>();
        for (CommandNode<S> c : children.values()) if (c instanceof ArgumentCommandNode) args.add(c);
        return args;
    }
}
