// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (not the real game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the game and the mod use, registered into BuiltInRegistries.SOUND_EVENT. */
public final class SoundEvents {
    private SoundEvents() {}

    /**
     * Registration happens when this class first loads. It covers only the sounds below, a small
     * part of Minecraft's list.
     */
    private static SoundEvent reg(String id) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.m_262824_(new ResourceLocation("minecraft", id)));
    }
    private static Holder.Reference<SoundEvent> holder(String id) {
        return (Holder.Reference<SoundEvent>) BuiltInRegistries.SOUND_EVENT.m_263177_(reg(id));
    }

    public static final SoundEvent f_11677_ = reg("item.armor.equip_iron");
    public static final SoundEvent f_11678_ = reg("item.armor.equip_leather");
    public static final SoundEvent f_11699_ = reg("block.bell.use");
    public static final SoundEvent f_11713_ = reg("item.book.page_turn");
    public static final SoundEvent f_11736_ = reg("block.beacon.activate");
    public static final SoundEvent f_11762_ = reg("block.comparator.click");
    public static final SoundEvent f_11852_ = reg("entity.enderman.teleport");
    public static final SoundEvent f_11873_ = reg("block.fence_gate.open");
    public static final SoundEvent f_11937_ = reg("block.fire.extinguish");
    public static final SoundEvent f_11942_ = reg("item.flintandsteel.use");
    public static final SoundEvent FLINTANDSTEEL_USE = f_11942_;
    public static final SoundEvent f_11983_ = reg("block.glass.break");
    public static final SoundEvent f_12088_ = reg("block.lever.click");
    public static final Holder.Reference<SoundEvent> f_12211_ = holder("block.note_block.chime");
    public static final SoundEvent f_12322_ = reg("entity.player.death");
    public static final SoundEvent f_12323_ = reg("entity.player.hurt");
    public static final SoundEvent f_12334_ = reg("block.sand.place");
    public static final SoundEvent f_12404_ = reg("particle.soul_escape");
    public static final SoundEvent f_144243_ = reg("block.amethyst_block.chime");
    public static final SoundEvent f_215750_ = reg("block.sculk_shrieker.shriek");
    public static final SoundEvent f_215781_ = reg("entity.warden.emerge");
    public static final SoundEvent f_276532_ = reg("block.amethyst_block.resonate");
    public static final SoundEvent WOOD_BREAK = reg("block.wood.break");
}
