// Part of the stand-in game (not the real game).
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Read-outs of the game state: where, entities, block, inv, creative, sounds, frame, tab. */
final class ReadOuts {
    private ReadOuts() {}

    static boolean handle(String[] a) {
        ServerPlayer p = Launcher.player;
        switch (a[0]) {
            case "where" -> where(p);
            case "entities" -> entities(p, a.length > 1 ? Double.parseDouble(a[1]) : 48);
            case "block" -> block(p.m_284548_(), PlayerInput.pos(a, 1));
            case "inv" -> inv(p);
            case "creative" -> creative();
            case "sounds" -> {
                var active = Minecraft.m_91087_().m_91106_().describeActive();
                if (active.isEmpty()) Console.print("[sounds] none playing");
                for (String s : active) Console.print("[sounds] " + s);
            }
            case "frame" -> { for (String s : Minecraft.m_91087_().renderFrame()) Console.print("[frame] " + s); }
            case "tab" -> Console.print(ClientPackets.tabLine());
            default -> { return false; }
        }
        return true;
    }

    static String xyz(Vec3 v) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", v.f_82479_, v.f_82480_, v.f_82481_); }

    static void where(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        BlockPos b = p.m_20183_();
        Console.print(String.format(Locale.ROOT, "[where] %s at %s yaw %.1f pitch %.1f in %s, health %.1f/%.1f, armor %d, %s, day time %d, light sky %d block %d",
                p.getName().getString(), xyz(p.m_20182_()), p.m_146908_(), p.m_146909_(), level.m_46472_().m_135782_(),
                p.m_21223_(), p.m_21233_(), p.getArmorValue(), p.f_8941_.getGameModeForPlayer().name().toLowerCase(Locale.ROOT), level.m_46468_() % 24000,
                level.getBrightness(LightLayer.SKY, b.m_7494_()), level.getBrightness(LightLayer.BLOCK, b.m_7494_())));
        for (MobEffectInstance e : p.getActiveEffects())
            Console.print("[where] effect " + BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect()) + " amplifier " + e.getAmplifier() + " for " + e.getDuration() + " ticks");
    }

    /** Entities near the player, nearest first: type, position, health and synched values (plus a brain's state). */
    static void entities(ServerPlayer p, double r) {
        var list = new java.util.ArrayList<Entity>();
        for (Entity e : WorldSave.entities(p.m_284548_())) if (e != p && !e.m_213877_() && e.m_20270_(p) <= r) list.add(e);
        list.sort(java.util.Comparator.comparingDouble(e -> e.m_20270_(p)));
        if (list.isEmpty()) Console.print("[entities] none within " + (int) r);
        for (Entity e : list) {
            StringBuilder sb = new StringBuilder("[entity] ").append(BuiltInRegistries.ENTITY_TYPE.getKey(e.m_6095_()))
                    .append(" #").append(e.m_19879_()).append(" at ").append(xyz(e.m_20182_()))
                    .append(String.format(Locale.ROOT, " dist %.1f", e.m_20270_(p)));
            if (e instanceof LivingEntity le) sb.append(String.format(Locale.ROOT, " health %.1f/%.1f", le.m_21223_(), le.m_21233_()));
            if (e instanceof LivingEntity le) for (MobEffectInstance x : le.getActiveEffects()) sb.append(" effect ").append(BuiltInRegistries.MOB_EFFECT.getKey(x.getEffect())).append(' ').append(x.getDuration());
            synched(e, sb);
            Console.print(sb.toString());
        }
    }

    /** Appends name=value for the synched-data keys and isX() flags the entity's own (non-vanilla) classes declare, and a brain's debug state. */
    static void synched(Entity e, StringBuilder sb) {
        for (Class<?> c = e.getClass(); c != null && !c.getName().startsWith("net.minecraft."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != EntityDataAccessor.class) continue;
                try {
                    f.setAccessible(true);
                    sb.append(' ').append(f.getName().replaceFirst("^DATA_", "").toLowerCase(Locale.ROOT)).append('=')
                            .append(e.m_20088_().m_135370_((EntityDataAccessor<?>) f.get(null)));
                } catch (ReflectiveOperationException ignored) {}
            }
            java.lang.reflect.Method[] ms = c.getDeclaredMethods();
            java.util.Arrays.sort(ms, java.util.Comparator.comparing(java.lang.reflect.Method::getName)); // steady order
            for (java.lang.reflect.Method m : ms)
                if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0
                        && m.getReturnType() == boolean.class && m.getName().matches("is[A-Z].*")) {
                    try { sb.append(' ').append(Character.toLowerCase(m.getName().charAt(2))).append(m.getName().substring(3)).append('=').append(m.invoke(e)); }
                    catch (ReflectiveOperationException ignored) {}
                }
            try {
                Object brain = c.getField("brain").get(e);
                sb.append(" state=").append(brain.getClass().getMethod("debugState").invoke(brain));
            } catch (ReflectiveOperationException ignored) {}
        }
    }

    static void block(ServerLevel level, BlockPos pos) {
        Console.print("[block] " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + level.m_8055_(pos)
                + " light sky " + level.getBrightness(LightLayer.SKY, pos) + " block " + level.getBrightness(LightLayer.BLOCK, pos));
        BlockEntity be = level.m_7702_(pos);
        if (be != null) Console.print("[block] entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " " + be.saveWithoutMetadata());
    }

    static String stack(ItemStack s) {
        StringBuilder sb = new StringBuilder().append(s.getCount()).append(" x ").append(BuiltInRegistries.ITEM.getKey(s.m_41720_()))
                .append(" \"").append(s.getHoverName().getString()).append('"');
        if (s.m_41782_()) sb.append(' ').append(s.m_41783_());
        if (s.isDamageableItem()) sb.append(" durability ").append(s.getMaxDamage() - s.getDamageValue()).append('/').append(s.getMaxDamage());
        if (s.m_41720_().m_142522_(s)) sb.append(" bar ").append(s.m_41720_().m_142158_(s)).append("/13");
        if (s.m_41720_().m_5812_(s)) sb.append(" foil");
        for (Map.Entry<ResourceLocation, Float> e : ItemProperties.values(s).entrySet()) sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        var tip = new java.util.ArrayList<net.minecraft.network.chat.Component>();
        s.m_41720_().m_7373_(s, null, tip, net.minecraft.world.item.TooltipFlag.NORMAL);
        for (var c : tip) sb.append(" | ").append(c.getString());
        return sb.toString();
    }

    static void inv(ServerPlayer p) {
        var inv = p.m_150109_();
        Console.print("[inv] selected slot " + inv.f_35977_);
        for (int i = 0; i < inv.f_35974_.size(); i++) if (!inv.f_35974_.get(i).m_41619_()) Console.print("[inv] " + i + ": " + stack(inv.f_35974_.get(i)));
        for (int i = 0; i < inv.f_35975_.size(); i++) if (!inv.f_35975_.get(i).m_41619_()) Console.print("[inv] armor " + i + ": " + stack(inv.f_35975_.get(i)));
        if (!inv.f_35976_.get(0).m_41619_()) Console.print("[inv] offhand: " + stack(inv.f_35976_.get(0)));
    }

    static void creative() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            Console.print("[creative] " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\"");
            for (ItemStack s : tab.getDisplayItems()) Console.print("[creative]   " + stack(s));
        }
    }
}
