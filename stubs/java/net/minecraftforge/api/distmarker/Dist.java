// Stand-in for the host (Forge): the physical side; this stand-in always runs as CLIENT (client + integrated server).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
