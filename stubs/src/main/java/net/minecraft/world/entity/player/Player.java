/* Stand-in for Minecraft's Player: hands, and a seated player sits 0.6 below the riding point. */
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offhand = ItemStack.EMPTY;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    @Override
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        return new Vec3(0, 0.6, 0);
    }

    @Override
    public Vec3 getEyePosition() {
        // The eye height is fixed at 1.62 here, while in Minecraft it follows the pose and is
        // lower when crouching or swimming.
        return position().add(0, 1.62, 0);
    }
}
