// Stand-in for the host (Minecraft 1.20.1): only the logger the mod borrows from RegistryAccess.
package net.minecraft.core;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public interface RegistryAccess {
    Logger f_123047_ = LogUtils.getLogger();
}
