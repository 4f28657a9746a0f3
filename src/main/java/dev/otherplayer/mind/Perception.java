/*
 * Builds one snapshot of what the killer senses about a single player on each call. Distances and
 * the player's horizontal speed come first. Speed is measured from the position passed in from the
 * previous call, so the caller must keep that position and the ticks elapsed. Sight, hearing, the
 * player's view of her (from Visibility.sight) and the Env checks fill the rest of the Info. The
 * vulnerability score is computed last because it reads the health and light values already
 * stored.
 */
package dev.otherplayer.mind;

import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.item.Charms;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.phys.Vec3;

/**
 * Senses the player: sight (a raycast against blocks, with a range shortened by sneaking,
 * darkness and invisibility), hearing (movement noise, muffled when out of sight), how the
 * player sees her, and a few structural facts about the player's situation. Produces one
 * {@link Info} the rest reads from.
 */
public final class Perception {
    private Perception() {}

    /**
     * A plain mutable holder that sense fills once; the vectors default to Vec3.ZERO so they are
     * never null.
     */
    public static final class Info {
        public double dist;
        public double horizDist;
        public boolean canSee;
        public boolean heard;
        public float visibility;
        public double lookDot;      // how directly the player is looking at her, regardless of distance
        public boolean centered;    // looking near-directly at her
        public boolean playerSneaking;
        public boolean playerSprinting;
        public boolean playerMoving;
        public boolean insideBuilding;
        public boolean underground;
        public int playerLight;
        public float healthFrac;
        public float vulnerability;     // 0..1, for the prowl
        public Vec3 playerPos = Vec3.ZERO;
        public Vec3 playerEye = Vec3.ZERO;
        public Vec3 playerLook = Vec3.ZERO;

        /**
         * Uses the same 0.2 threshold as Visibility.Sight.visible.
         */
        public boolean exposed() {
            return visibility >= 0.2f;
        }

        public boolean playerFacingAway() {
            return lookDot < 0;
        }
    }

    public static Info sense(KillerEntity killer, ServerPlayer player, Vec3 prevPlayerPos, int dt) {
        ServerLevel level = (ServerLevel) killer.level();
        Info info = new Info();
        info.playerPos = player.position();
        info.playerEye = player.getEyePosition();
        info.playerLook = player.getViewVector(1f);
        info.dist = killer.position().distanceTo(info.playerPos);
        // Measures to a point at the killer's own height, so any vertical gap is dropped.
        info.horizDist = Math.sqrt(killer.distanceToSqr(info.playerPos.x, killer.getY(), info.playerPos.z));
        info.playerSneaking = player.isShiftKeyDown();
        info.playerSprinting = player.isSprinting();
        info.playerLight = Env.light(level, player.blockPosition());
        info.healthFrac = Math.max(0, player.getHealth() / player.getMaxHealth());

        double vel = 0;
        // With no previous position or a dt of 0, vel stays 0 and the player counts as still,
        // which also leaves hearDist at 0.
        if (prevPlayerPos != null && dt > 0) {
            double dx = info.playerPos.x - prevPlayerPos.x;
            double dz = info.playerPos.z - prevPlayerPos.z;
            // Blocks per tick, for example 1.2 blocks over 20 ticks gives 0.06, above the 0.04
            // cutoff.
            vel = Math.sqrt(dx * dx + dz * dz) / dt;
        }
        info.playerMoving = vel > 0.04;

        // sight: longest against a player standing upright in the light
        double viewDist = 58;
        // The factors stack, so a sneaking player in light below 4 is seen out to 58 × 0.55 ×
        // 0.65, about 20.7 blocks.
        if (info.playerSneaking) viewDist *= 0.55;
        if (info.playerLight < 4) viewDist *= 0.65;
        if (player.hasEffect(MobEffects.INVISIBILITY)) viewDist *= 0.2;
        boolean sees = false;
        boolean veiled = Charms.veiled(player);
        // A veiled player skips the raycast entirely, so canSee stays false at any distance.
        if (info.dist <= viewDist && !veiled) {
            Vec3 from = killer.getEyePosition();
            // A second ray to a point 0.9 above the feet still counts a player whose head is
            // hidden but whose body is not.
            sees = Visibility.clearLine(level, from, info.playerEye)
                    || Visibility.clearLine(level, from, info.playerPos.add(0, 0.9, 0));
        }
        info.canSee = sees;

        // hearing: sprinting is loud, sneaking quiet; out of sight the range is halved
        double hearDist = 0;
        if (info.playerSprinting && info.playerMoving) hearDist = 22;
        else if (info.playerMoving && !info.playerSneaking) hearDist = 12;
        else if (info.playerMoving) hearDist = 3;
        // For example, an unseen sprinter is heard at 11 blocks instead of 22.
        if (hearDist > 0 && !sees) hearDist *= 0.5;
        // Applied after the halving, so a veil silences every movement noise.
        if (veiled) hearDist = 0;
        info.heard = info.dist <= hearDist;

        // how the player sees her
        Visibility.Sight s = Visibility.sight(player, killer);
        info.visibility = s.visibility();
        info.lookDot = s.dot();
        info.centered = s.centered();

        info.insideBuilding = Env.insideBuilding(level, player.blockPosition());
        info.underground = Env.deepUnderground(level, player.blockPosition());
        info.vulnerability = vulnerability(player, info);
        return info;
    }

    /**
     * Sums additive penalties and caps the total at 1. A player at full health who is unarmed and
     * has armor 2 scores 0.18 + 0.12 = 0.30.
     */
    private static float vulnerability(ServerPlayer player, Info info) {
        float v = 0;
        v += (1 - info.healthFrac) * 0.4f;
        FoodData food = player.getFoodData();
        if (food.getFoodLevel() <= 6) v += 0.1f;
        Item hand = player.getMainHandItem().getItem();
        // Only the main hand is checked, so a weapon held in the offhand still counts as unarmed.
        boolean armed = hand instanceof SwordItem || hand instanceof AxeItem
                || hand instanceof ProjectileWeaponItem || hand instanceof TridentItem;
        if (!armed) v += 0.18f;
        if (player.getArmorValue() <= 2) v += 0.12f;
        if (info.playerLight < 4) v += 0.12f;
        if (player.isInWaterOrBubble()) v += 0.08f;
        return Math.min(1, v);
    }
}
