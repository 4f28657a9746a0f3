// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (not the real game).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** Work queued with enqueueWork runs on the loader's thread after all listeners returned (runQueuedWork). */
public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        queue.add(() -> { work.run(); f.complete(null); });
        return f;
    }

    public void runQueuedWork() {
        List<Runnable> todo = new ArrayList<>(queue);
        queue.clear();
        todo.forEach(Runnable::run);
    }
}
