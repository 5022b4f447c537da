/* Stand-in for Minecraft's ServerLevel: adding an entity fires the loader's entity load event. */
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public Consumer<Entity> onEntityLoad = entity -> { };

    public ServerLevel() {
        super(false, null);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        onEntityLoad.accept(entity);
        // Always true here; Minecraft returns false when it refuses the entity, such as a repeated
        // UUID.
        return true;
    }

    public Entity getEntity(UUID uuid) {
        return allEntities().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public void tickEntities() {
        for (Entity entity : java.util.List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    public void positionRiders() {
        entities.forEach(entity -> entity.getPassengers().forEach(entity::positionRider));
    }
}
