/*
 * Holds a single static, thread-safe map from string keys to NBT compound tags, shared by all
 * callers.
 */
package io.github.melrotra.kcounter.network;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.nbt.CompoundTag;

public class ServerStashes {
    public static final ConcurrentMap<String, CompoundTag> STASH = new ConcurrentHashMap<>();
}
