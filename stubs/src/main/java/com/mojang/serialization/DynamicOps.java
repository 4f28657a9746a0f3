// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps (not the real library).
package com.mojang.serialization;

/** A data format; the stand-in reads JSON only (see JsonOps). */
public interface DynamicOps<T> {}
