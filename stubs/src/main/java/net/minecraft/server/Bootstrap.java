// Stand-in for Minecraft's net.minecraft.server.Bootstrap (not the real game).
package net.minecraft.server;

/** Loads the vanilla holder classes so their entries are in the built-in registries. */
public final class Bootstrap {
    private static boolean done;
    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String c : new String[]{"net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.level.block.entity.BlockEntityType"}) {
            try {
                Class.forName(c, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("missing vanilla class " + c, e);
            }
        }
    }
}
