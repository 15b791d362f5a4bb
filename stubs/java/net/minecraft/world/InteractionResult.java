// Stand-in for the host (Minecraft 1.20.1): the outcome of using an item, block or entity.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * No CONSUME_PARTIAL here; Minecraft has it, and it consumes the action.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    /** consumesAction */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME; }
}
