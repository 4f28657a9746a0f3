// Stand-in for DataFixerUpper's com.mojang.datafixers.Products (not the real library).
package com.mojang.datafixers;

import java.util.function.Function;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.MapCodec;

/** Grouped record fields, turned into a decoder by apply. */
public interface Products {
    final class P1<F, T1> {
        private final MapCodec<T1> f1;
        public P1(MapCodec<T1> f1) { this.f1 = f1; }
        public <R> App<F, R> apply(Object instance, Function<T1, R> function) { return new App<>(json -> function.apply(f1.read(json))); }
    }
}
