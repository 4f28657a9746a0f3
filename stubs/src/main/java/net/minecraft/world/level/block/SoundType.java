// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds of a block material; the stand-in only asks for the step sound, block.<material>.step. */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType f_56746_ = new SoundType("sand");
    public static final SoundType f_56728_ = new SoundType("chain");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_154678_ = new SoundType("deepslate_bricks");

    private final SoundEvent stepSound;

    public SoundType(String material) {
        stepSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + material + ".step"));
    }

    /** getStepSound */
    public SoundEvent m_56776_() { return stepSound; }
}
