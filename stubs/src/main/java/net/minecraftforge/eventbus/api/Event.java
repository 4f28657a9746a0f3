// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (not the real game).
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {}

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    /**
     * setCanceled(false) on a non-cancelable event passes here, while Forge's Event throws for
     * that call too.
     */
    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable())
            throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event " + getClass().getName());
        canceled = cancel;
    }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }
}
