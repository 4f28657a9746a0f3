// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider (not the real game).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    class Context {
        private final EntityModelSet models;
        private final ItemInHandRenderer inHand;

        public Context(EntityModelSet models, ItemRenderer items) {
            this.models = models; this.inHand = new ItemInHandRenderer(items);
        }

        public ModelPart m_174023_(ModelLayerLocation loc) { return models.bakeLayer(loc); }
        public ItemInHandRenderer m_234598_() { return inHand; }
    }
}
