// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode (not the real library).
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        super(command, requirement, redirect);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.getString().startsWith(literal, start)
                && (start + literal.length() == reader.getTotalLength() || reader.getString().charAt(start + literal.length()) == ' ')) {
            reader.setCursor(start + literal.length());
            context.withNode(this, start, reader.getCursor());
            return;
        }
        // Brigadier throws its built-in literalIncorrect type here; this plain type won't match
        // checks on that type.
        throw CommandSyntaxException.error("Expected literal " + literal, reader);
    }
}
