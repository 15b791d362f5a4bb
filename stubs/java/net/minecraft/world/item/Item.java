// Stand-in for the host (Minecraft 1.20.1): an item type; a few vanilla items are in Items.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final float attackDamage;

    public Item(float attackDamage) { this.attackDamage = attackDamage; }

    /** The damage this item adds to a melee hit. */
    public float getAttackDamage() { return attackDamage; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
}
