// Part of the stand-in game (not the real game).
package standin;

import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.lwjgl.glfw.GLFW;

/** The player's hands, feet and eyes, and the mouse and keys on the open screen. */
final class PlayerInput {
    private PlayerInput() {}

    static boolean handle(String[] a) {
        ServerPlayer p = Launcher.player;
        switch (a[0]) {
            case "use" -> use(p);
            case "useon" -> useOn(p, pos(a, 1), a.length > 4 ? face(a[4]) : Direction.UP);
            case "interact" -> interact(p);
            case "attack" -> attack(p);
            case "break" -> breakBlock(p, pos(a, 1));
            case "select" -> { p.m_150109_().f_35977_ = Integer.parseInt(a[1]); Console.print("[input] slot " + a[1] + ": " + p.m_21205_()); }
            case "sneak" -> { p.m_20260_(a.length > 1 && a[1].equals("on")); Console.print("[input] sneaking " + p.m_6144_()); }
            case "look" -> { p.m_146922_(Float.parseFloat(a[1])); p.m_146926_(Float.parseFloat(a[2])); p.setYHeadRot(p.m_146908_()); }
            case "sleep" -> sleep(p);
            case "key" -> key(a[1]);
            case "click" -> { if (screen() != null) Minecraft.m_91087_().click(Double.parseDouble(a[1]), Double.parseDouble(a[2])); }
            case "scroll" -> { if (screen() != null) Minecraft.m_91087_().scroll(Double.parseDouble(a[1])); }
            case "esc" -> key("ESCAPE");
            default -> { return false; }
        }
        return true;
    }

    static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }

    static Direction face(String n) {
        for (Direction d : Direction.values()) if (d.name().equalsIgnoreCase(n)) return d;
        throw new IllegalArgumentException("no face " + n);
    }

    /** Right-click in the air: the held item's use, on the client (on a copy; the server's result counts) then the server. */
    static void use(ServerPlayer p) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        Inventory inv = p.m_150109_();
        ItemStack held = p.m_21205_();
        if (held.m_41619_()) { Console.print("[input] nothing in hand"); return; }
        Minecraft mc = Minecraft.m_91087_();
        int slot = inv.f_35977_;
        ItemStack copy = held.copy();
        inv.f_35974_.set(slot, copy);
        copy.use(mc.f_91073_, mc.f_91074_, hand);
        inv.f_35974_.set(slot, held);
        InteractionResultHolder<ItemStack> r = held.use(p.m_284548_(), p, hand);
        ItemStack result = r.getObject();
        if (result != held || held.m_41619_()) inv.f_35974_.set(slot, result.m_41619_() ? ItemStack.EMPTY : result);
        Console.print("[input] use " + held + " -> " + r.getResult());
    }

    /** Right-click on a block face: Forge's RightClickBlock, the block's use (unless sneaking with an item), then the item's useOn. */
    static void useOn(ServerPlayer p, BlockPos pos, Direction face) {
        // Unlike the game's server, neither this nor breakBlock checks that the block is within
        // the player's reach.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerLevel level = p.m_284548_();
        Vec3 hit = Vec3.m_82512_(pos).m_82520_(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult bhr = new BlockHitResult(hit, face, pos, false);
        PlayerInteractEvent.RightClickBlock ev = new PlayerInteractEvent.RightClickBlock(p, hand, pos, bhr);
        if (MinecraftForge.EVENT_BUS.post(ev)) { Console.print("[input] useon cancelled: " + ev.getCancellationResult()); return; }
        ItemStack stack = p.m_21120_(hand);
        // Forge's own handling first runs the item's onItemUseFirst, lets items bypass the sneak
        // check and lets an ALLOW use-block result force the block's use; here none of these
        // happen and only DENY counts.
        boolean skipBlock = p.m_6144_() && !(p.m_21205_().m_41619_() && p.m_21206_().m_41619_());
        InteractionResult r = InteractionResult.PASS;
        if (ev.getUseBlock() != net.minecraftforge.eventbus.api.Event.Result.DENY && !skipBlock) {
            r = level.m_8055_(pos).m_60664_(level, p, hand, bhr);
        }
        if (!r.consumesAction() && ev.getUseItem() != net.minecraftforge.eventbus.api.Event.Result.DENY && !stack.m_41619_()) {
            r = stack.useOn(new UseOnContext(p, hand, bhr));
        }
        Console.print("[input] useon " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + face.name().toLowerCase(Locale.ROOT) + " -> " + r);
    }

    /** The nearest other entity within reach (4.5 blocks from the eyes), or null. */
    static Entity target(ServerPlayer p) {
        Entity best = null;
        double bestD = 4.5 * 4.5;
        for (Entity e : WorldSave.entities(p.m_284548_())) {
            if (e == p || e.m_213877_()) continue;
            double d = e.m_20191_().getCenter().m_82557_(p.m_146892_());
            if (d <= bestD) { bestD = d; best = e; }
        }
        if (best == null) Console.print("[input] no entity in reach");
        return best;
    }

    static void interact(ServerPlayer p) {
        Entity e = target(p);
        if (e == null) return;
        InteractionHand hand = InteractionHand.MAIN_HAND;
        PlayerInteractEvent.EntityInteract ev = new PlayerInteractEvent.EntityInteract(p, hand, e);
        if (MinecraftForge.EVENT_BUS.post(ev)) { Console.print("[input] interact cancelled: " + ev.getCancellationResult()); return; }
        Console.print("[input] interact " + e.getName().getString() + " -> " + p.interactOn(e, hand));
    }

    static void attack(ServerPlayer p) {
        Entity e = target(p);
        if (e == null) return;
        p.attack(e);
        Console.print("[input] attack " + e.getName().getString());
    }

    /** Breaking a block: Forge's BreakEvent (cancelled -> kept), then removal with drops unless creative. */
    static void breakBlock(ServerPlayer p, BlockPos pos) {
        ServerLevel level = p.m_284548_();
        BlockState st = level.m_8055_(pos);
        if (st.m_60795_()) { Console.print("[input] nothing to break"); return; }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, st, p))) { Console.print("[input] break cancelled"); return; }
        BlockEntity be = level.m_7702_(pos);
        st.m_60734_().playerWillDestroy(level, pos, st, p);
        boolean removed = level.removeBlock(pos, false);
        if (removed) {
            st.m_60734_().destroy(level, pos, st);
            // The game's survival breaking gives drops only when the held tool can harvest the
            // block, and wears that tool; here any item gives drops, nothing wears, and the break
            // is instant.
            if (!p.m_7500_()) st.m_60734_().playerDestroy(level, p, pos, st, be, p.m_21205_().copy());
        }
        Console.print("[input] break " + st + (removed ? "" : " failed"));
    }

    /** Sleeping: only by night or in a thunderstorm; after 100 ticks asleep the night passes, the weather clears, and the player wakes (PlayerWakeUpEvent). */
    static void sleep(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        long t = level.m_46468_() % 24000;
        // The game also needs a bed and, in survival, refuses while monsters are near; only the
        // time and thunder are checked here.
        if ((t < 12542 || t > 23459) && !level.m_46470_()) {
            p.m_5661_(Component.m_237113_("You can sleep only at night or during thunderstorms"), true);
            return;
        }
        Console.print("[input] " + p.getName().getString() + " sleeps");
        p.setPose(Pose.SLEEPING);
        for (int i = 0; i < 100 && p.m_5803_() && !p.m_213877_(); i++) Launcher.tick(1);
        if (!p.m_5803_()) { Console.print("[input] sleep interrupted"); return; }
        level.setDayTime(level.m_46468_() + 24000 - level.m_46468_() % 24000);
        level.m_8606_(0, 0, false, false);
        p.setPose(Pose.STANDING);
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(p, false, false));
        Console.print("[input] " + p.getName().getString() + " wakes up");
    }

    static Screen screen() {
        Screen s = Minecraft.m_91087_().f_91080_;
        if (s == null) Console.print("[screen] no screen open");
        return s;
    }

    /** key NAME: a GLFW key by name (RIGHT, HOME, ESCAPE, A, 1, F3 ...) pressed on the open screen (or the game). */
    static void key(String name) {
        int code = keyCode(name.toUpperCase(Locale.ROOT));
        if (code < 0) { Console.print("[screen] unknown key " + name); return; }
        Minecraft.m_91087_().keyPress(code);
    }

    /** GLFW key codes (constants are inlined, so GLFW's native library never loads). */
    static int keyCode(String n) {
        if (n.length() == 1 && Character.isLetterOrDigit(n.charAt(0))) return n.charAt(0); // GLFW_KEY_A.. and GLFW_KEY_0.. are ASCII
        if (n.matches("F([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(n.substring(1)) - 1;
        return switch (n) {
            case "ESCAPE", "ESC" -> GLFW.GLFW_KEY_ESCAPE; case "ENTER" -> GLFW.GLFW_KEY_ENTER; case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE; case "SPACE" -> GLFW.GLFW_KEY_SPACE; case "DELETE" -> GLFW.GLFW_KEY_DELETE;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT; case "LEFT" -> GLFW.GLFW_KEY_LEFT; case "UP" -> GLFW.GLFW_KEY_UP; case "DOWN" -> GLFW.GLFW_KEY_DOWN;
            case "PAGE_UP" -> GLFW.GLFW_KEY_PAGE_UP; case "PAGE_DOWN" -> GLFW.GLFW_KEY_PAGE_DOWN;
            case "HOME" -> GLFW.GLFW_KEY_HOME; case "END" -> GLFW.GLFW_KEY_END;
            default -> -1;
        };
    }
}
