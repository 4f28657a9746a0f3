/*
 * Connects Forge server events to the KillerDirector. It starts and stops the director with the
 * server, ticks it once per server tick, relays wake-ups and logouts, and reports block breaks,
 * placements, certain block uses and explosions as noise with a size value. Handlers that need the
 * director fetch KillerDirector.get() and return when it is null, so events before start or after
 * stop do nothing. When the director is online and FAKE_PRESENCE is enabled, the login and command
 * handlers keep the configured name looking like a connected player.
 */
package dev.otherplayer.director;

import dev.otherplayer.config.KillerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherplayer")
public final class DirectorEvents {
    private DirectorEvents() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent e) {
        KillerDirector.start(e.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent e) {
        KillerDirector.stop();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Tick events fire in both the START and END phases, and filtering to END runs the
        // director exactly once per server tick.
        if (e.phase != TickEvent.Phase.END) return;
        KillerDirector d = KillerDirector.get();
        if (d != null) d.tick();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        KillerDirector d = KillerDirector.get();
        if (d == null || !d.isOnline() || !KillerConfig.FAKE_PRESENCE.get()) return;
        // Gives a newly joined player the fake tab entry, since FakePresence broadcasts only reach
        // the players online when they are sent.
        if (e.getEntity() instanceof ServerPlayer sp) FakePresence.sendTab(sp);
    }

    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent e) {
        KillerDirector d = KillerDirector.get();
        // Wake-ups where wakeImmediately() is true are ignored, and only the others reach
        // d.onWake.
        if (d == null || e.wakeImmediately()) return;
        if (e.getEntity() instanceof ServerPlayer sp) d.onWake(sp);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        KillerDirector d = KillerDirector.get();
        // Drops the director's state for the leaving player, identified by the value from
        // m_20148_.
        if (d != null) d.forgetPlayer(e.getEntity().m_20148_());
    }

    // ---- noise sources: anything that makes a sound (and draws the watcher) ----

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        if (e.getLevel() instanceof ServerLevel sl)
            KillerDirector.noise(sl, Vec3.m_82512_(e.getPos()), 16f);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (e.getLevel() instanceof ServerLevel sl)
            KillerDirector.noise(sl, Vec3.m_82512_(e.getPos()), 10f);
    }

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock e) {
        if (!(e.getLevel() instanceof ServerLevel sl)) return;
        BlockState s = sl.m_8055_(e.getPos());
        // Only blocks in one of three vanilla block tags or in Forge's chests tag count. Each is
        // reported at 14, between a placement at 10 and a break at 16.
        if (s.m_204336_(BlockTags.f_13103_) || s.m_204336_(BlockTags.f_13036_) || s.m_204336_(BlockTags.f_13055_)
            || s.m_204336_(Tags.Blocks.CHESTS)) {
            KillerDirector.noise(sl, Vec3.m_82512_(e.getPos()), 14f);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate e) {
        if (e.getLevel() instanceof ServerLevel sl)
            KillerDirector.noise(sl, e.getExplosion().getPosition(), 64f);
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent e) {
        KillerDirector d = KillerDirector.get();
        if (d == null || !d.isOnline() || !KillerConfig.FAKE_PRESENCE.get()) return;
        String raw = e.getParseResults().getReader().getString().trim();
        // Accepts the command with or without a leading slash, then splits on whitespace so that
        // parts[0] is the command word.
        if (raw.startsWith("/")) raw = raw.substring(1);
        String[] parts = raw.split("\\s+");
        if (parts.length == 0) return;
        String cmd = parts[0].toLowerCase(Locale.ROOT);
        CommandSourceStack src = e.getParseResults().getContext().getSource();
        String name = KillerConfig.name();
        // Only a bare "list" is intercepted, and any form with arguments passes to vanilla
        // unchanged.
        if (cmd.equals("list") && parts.length == 1) {
            e.setCanceled(true);
            List<String> names = new ArrayList<>();
            for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_()) names.add(p.m_36316_().getName());
            names.add(name);
            // Rebuilds the vanilla list reply with the fake name appended, so the count grows too.
            // For example, two real players produce a count of 3, followed by both real names and
            // the configured one.
            Component msg = Component.m_237110_("commands.list.players",
                new Object[]{names.size(), src.m_81377_().m_6846_().m_11310_(), Component.m_237113_(String.join(", ", names))});
            src.m_288197_(() -> msg, false);
        } else if ((cmd.equals("msg") || cmd.equals("tell") || cmd.equals("w")) && parts.length >= 2
                && parts[1].equalsIgnoreCase(name)) {
            // Private messages whose target matches the configured name, ignoring case, are
            // cancelled with no reply, so vanilla never handles a message to a player who is not
            // there.
            e.setCanceled(true);
        }
    }
}
