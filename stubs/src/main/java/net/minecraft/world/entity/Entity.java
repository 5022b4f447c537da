/* Stand-in for Minecraft's Entity: position, turning, box, tags and riding, under official and SRG names. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    protected Level level;
    private Entity vehicle;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean shiftKeyDown;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean invisible;
    public boolean noGravity;
    public boolean silent;
    public boolean invulnerable;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int m_19879_() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Level m_9236_() {
        return level;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Removes the entity from its level; it leaves its vehicle and drops its passengers. */
    public void discard() {
        removed = true;
        ejectPassengers();
        stopRiding();
        level.removeEntity(this);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return type.pickable;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public EntityDimensions getDimensions() {
        return type.getDimensions();
    }

    public AABB getBoundingBox() {
        return getDimensions().makeBoundingBox(x, y, z);
    }

    public Vec3 getEyePosition() {
        // Eyes at nine tenths of the height here; Minecraft's default eye height is 0.85 of it.
        return position().add(0, getDimensions().height() * 0.9, 0);
    }

    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored here; Minecraft interpolates the rotation with it.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean addTag(String tag) {
        // No cap here; Minecraft refuses a tag past 1024 and returns false.
        return tags.add(tag);
    }

    public Set<String> entityTags() {
        return tags;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean startRiding(Entity newVehicle) {
        if (newVehicle == this || newVehicle == vehicle || newVehicle.removed || removed) {
            return false;
        }
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        newVehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) {
            passenger.stopRiding();
        }
    }

    /** The passenger stands at the riding position, less its own attachment point. */
    public void positionRider(Entity passenger) {
        Vec3 at = getPassengerRidingPosition(passenger).subtract(passenger.getVehicleAttachmentPoint(this));
        passenger.setPos(at.x, at.y, at.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(0, m_6048_(), 0);
    }

    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        return Vec3.ZERO;
    }

    /** SRG: the riding height above this vehicle's feet. */
    public double m_6048_() {
        // Full height here; Minecraft's default riding offset is three quarters of the height.
        return getDimensions().height();
    }

    /** SRG: the rider's own offset, the negated attachment height. */
    public double m_6049_() {
        return -getVehicleAttachmentPoint(this).y;
    }

    /** One game tick: a sneaking rider stands up. */
    public void tick() {
        // Any sneaking rider dismounts here; in Minecraft this happens in the player's own riding
        // tick.
        if (vehicle != null && shiftKeyDown) {
            stopRiding();
        }
    }

    public String describe() {
        return type.getKey() + "#" + id;
    }
}
