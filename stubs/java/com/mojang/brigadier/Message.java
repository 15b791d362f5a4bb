// Stand-in for the host (Mojang Brigadier): a text message, e.g. the reason of a command error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
