// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast (not the real game).
package net.minecraft.client.gui.components.toasts;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public class SystemToast {
    public enum SystemToastIds { PERIODIC_NOTIFICATION }

    final SystemToastIds id;
    final Component title;
    @Nullable final Component message;

    public SystemToast(SystemToastIds id, Component title, @Nullable Component message) {
        this.id = id; this.title = title; this.message = message;
    }

    /**
     * Always adds a new toast, where Minecraft updates a toast with this id already showing
     * instead.
     */
    public static void m_94855_(ToastComponent toasts, SystemToastIds id, Component title, @Nullable Component message) {
        toasts.addToast(new SystemToast(id, title, message));
    }
}
