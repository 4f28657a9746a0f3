// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult (not the real library).
package com.mojang.serialization;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A decoded value or an error message. */
public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) { this.result = result; this.error = error; }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(result, null); }
    /**
     * Calls the supplier at once; the library defers it until the message is read.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return result;
        onError.accept(error);
        throw new RuntimeException(error);
    }
}
