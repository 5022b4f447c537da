package dev.welvotra.sitoneverything.network;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * A client's request to sit: on a block (its position and the hit location) or on an entity (its
 * id). Block requests carry no entity id, entity requests no position.
 */
@Getter
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class SeatRequest {
    private final BlockPos blockPos;
    private final Vec3 hitLocation;
    private final int entityId;

    public static SeatRequest forBlock(BlockPos blockPos, Vec3 hitLocation) {
        return new SeatRequest(blockPos, hitLocation, -1);
    }

    public static SeatRequest forEntity(int entityId) {
        return new SeatRequest(null, null, entityId);
    }

    public boolean isEntityRequest() {
        return blockPos == null;
    }

    /**
     * A flag for the kind, then the entity id, or the position and the three hit coordinates.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(isEntityRequest());
        if (isEntityRequest()) {
            buf.writeVarInt(entityId);
            return;
        }
        buf.writeBlockPos(blockPos);
        buf.writeDouble(hitLocation.x);
        buf.writeDouble(hitLocation.y);
        buf.writeDouble(hitLocation.z);
    }

    public static SeatRequest decode(FriendlyByteBuf buf) {
        if (buf.readBoolean()) {
            return forEntity(buf.readVarInt());
        }
        BlockPos pos = buf.readBlockPos();
        return forBlock(pos, new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
    }
}
