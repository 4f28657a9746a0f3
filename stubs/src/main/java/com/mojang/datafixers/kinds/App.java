// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.App (not the real library).
package com.mojang.datafixers.kinds;

import java.util.function.Function;

import com.google.gson.JsonObject;

/** A built record decoder (the stand-in's meaning of the library's higher-kinded value). */
public final class App<F, A> {
    private final Function<JsonObject, A> decoder;

    public App(Function<JsonObject, A> decoder) { this.decoder = decoder; }

    public A decode(JsonObject json) { return decoder.apply(json); }
}
