// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (not the real library).
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Decodes values from JSON. Errors are thrown as IllegalArgumentException and reported by parse. */
@FunctionalInterface
public interface Codec<A> {
    A read(JsonElement json);

    /** parse: decodes input (a JsonElement) into a result or an error. */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read((JsonElement) input));
        } catch (RuntimeException e) {
            return DataResult.error(() -> String.valueOf(e.getMessage()));
        }
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
