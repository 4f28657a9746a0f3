// Stand-in for Minecraft's net.minecraft.commands.Commands (not the real game).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

/** The server's command dispatcher, and running a typed line through it with the game's error reporting. */
public class Commands {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(Commands.class);
    private final CommandDispatcher<CommandSourceStack> dispatcher;

    /**
     * Starts with an empty dispatcher, unlike Minecraft's Commands constructor, which registers
     * every vanilla command.
     */
    public Commands() { this(new CommandDispatcher<>()); }
    public Commands(CommandDispatcher<CommandSourceStack> dispatcher) { this.dispatcher = dispatcher; }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return m_82127_(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return m_82129_(name, type); }

    /** Runs a line (a leading slash is dropped); returns the command's result, 0 on failure. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        return performCommand(dispatcher.parse(command, source), command);
    }

    /** Fires Forge's CommandEvent first (cancelling stops the command), then runs it and reports errors like the game. */
    public int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        CommandEvent event = new CommandEvent(parse);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            if (event.getException() != null) source.m_81352_(Component.m_237113_(String.valueOf(event.getException().getMessage())));
            return 0;
        }
        parse = event.getParseResults();
        try {
            return parse.getContext().getDispatcher().execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int j = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent ctx = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (j > CommandSyntaxException.CONTEXT_AMOUNT) ctx.m_130946_("...");
                ctx.m_130946_(e.getInput().substring(Math.max(0, j - CommandSyntaxException.CONTEXT_AMOUNT), j));
                if (j < e.getInput().length()) ctx.m_7220_(Component.m_237113_(e.getInput().substring(j)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                ctx.m_7220_(Component.m_237115_("command.context.here").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                source.m_81352_(ctx);
            }
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", command, e);
            // The text is plain and has no hover, while Minecraft adds the exception's message as
            // hover text on this reply.
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
