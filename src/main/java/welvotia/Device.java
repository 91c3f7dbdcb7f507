/*
 * A ship part placed on a grid cell: attachTo registers it in the ship's cell map and part list,
 * and disconnect removes it and spawns a drifting DroppedDevice at its world position.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class Device {

	DeviceType type;
	Vec2i gridPosition;
	Ship ship;

	public Device(DeviceType type, Vec2i pos){
		this.type = type;
		gridPosition = pos.clone();
	}

	/** returns true if successful, false if not possible */
	public boolean attachTo(Ship ship, Vec2i pos){
		// Fails with no side effects when there is no ship or the cell is taken.
		if((ship != null) && (ship.deviceMap.containsKey(pos) == false)){
			ship.deviceMap.put(pos, this);
			ship.deviceList.add(this);
			this.ship = ship;
			gridPosition = pos.clone();
			ship.recalculate();
			return true;
		}
		return false;
	}

	public void disconnect(Ship ship, DroppedDeviceMap dropMap, Vec2<?> direction){
		ship.deviceList.remove(this);
		ship.deviceMap.remove(gridPosition);

		float sin = MathUtil.sin(ship.rot);
		float cos = MathUtil.cos(ship.rot);

		// Rotates the grid offset by the ship's angle and adds the ship position to get the world
		// spot.
		Vec2f pos = new Vec2f((cos * gridPosition.x) + (sin * gridPosition.y),
					(-sin * gridPosition.x) + (cos * gridPosition.y)).add(ship.pos);

		// Each axis gets a random share in [0,1) of the push plus the ship's inertia.
		Vec2f dir = new Vec2f((float)Math.random(), (float)Math.random()).mul(direction.add(ship.physics.inertia));
		dropMap.add(new DroppedDevice(pos, dir, ship.rot, type));
	}

}
