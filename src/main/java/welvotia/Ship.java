/*
 * Models one ship as a grid of devices around a core cell at (0,0), tracked both in deviceMap
 * (keyed by grid cell) and in deviceList. The constructors fill the grid from a ShipType and call
 * recalculate, which flood-fills from the core, queues cut-off devices in devicesToDrop and
 * rebuilds cannons, defense and outerRange. Each tick, update applies spawn pull, ages particles,
 * rolls shot and explosion hits against defense, and recalculates when devices break off. Three
 * timers shared by update, render and the action methods drive the shield flash, the delayed
 * self-destruct and a speed impulse that blocks engines, shooting and self-destruct while it runs.
 */
package welvotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vector;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Ship {

	final static float VELOCITY = 0.005f; //constant

	final static float INERTIA = 0.008f; //constant

	Team team;
	ShipType type;
	boolean hit = false;

	ShipPhysics physics = new ShipPhysics(this);

	/**
	 * After recalculate, cells cut off from the core keep their key with a null value, so callers
	 * must treat null the same as an absent key.
	 */
	HashMap<Vec2i, Device> deviceMap;

	ArrayList<Device> deviceList;

	Device core;

	ArrayList<Device> cannons = new ArrayList<Device>();
	ArrayList<Device> engines = new ArrayList<Device>();

	public float outerRange;

	Vec2d pos;
	float rot;

	LinkedList<DriveParticle> particles;

	boolean alive = true;

	Vec2d course;

	float defense;

	ProgressTimer blockEffectTimer;
	ProgressTimer selfDestructionTimer;
	ProgressTimer speedImpulseTimer;

	DroppedDevice tractorBeamTarget;
	public float tractorBeamRange = 30;

	/**
	 * Filled by recalculate with devices no longer linked to the core; update disconnects and
	 * clears them right after recalculating.
	 */
	ArrayList<Device> devicesToDrop = new ArrayList<Device>();

	public Ship(Team loyalty, DeltaTimer updateTimer) { //blank construction

		alive = true;

		team = loyalty;
		pos = Vector.vec2d(0, 0);
		particles = new LinkedList<DriveParticle>();
		blockEffectTimer = new ProgressTimer(0.5);

		deviceMap = new HashMap<Vec2i, Device>();
		deviceList = new ArrayList<Device>();

		// Both of these timers start paused: selfDestruct and speedImpulse unpause them, and
		// update reacts when they complete.
		selfDestructionTimer = new ProgressTimer(2.5, updateTimer);
		selfDestructionTimer.pause();

		speedImpulseTimer = new ProgressTimer(1, updateTimer);
		speedImpulseTimer.pause();


	}

	public Ship(ShipType shipType, Team loyalty, DeltaTimer updateTimer) { //normal construction

		this(loyalty, updateTimer);
		ArrayList<Device> devices = shipType.getDevices();

		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			// If two devices share a grid cell, the first one listed keeps it and the later one is
			// skipped entirely.
			if (!deviceMap.containsKey(device.gridPosition)) {
				deviceMap.put(device.gridPosition, device);
				deviceList.add(device);
			}
		}

		type = shipType;

		recalculate();

		type.timesSpawned++;
	}


	/**
	 * Depth-first flood fill over occupied cells, marking each visited cell true in connections; a
	 * cell already marked returns at once, which stops the recursion from looping. Recalculate
	 * only reads the marks, not the returned value.
	 */
	private boolean checkConnection(HashMap<Vec2i, Boolean> connections, Vec2i position) {
		if (connections.get(position)) {
			return true;
		} else if (deviceMap.get(position) == null) {
			return false;
		} else {

			connections.put(position, true);

			// Non-short-circuit | is used so that all four neighbours are always visited, even
			// once one of them has returned true.
			boolean connected = checkConnection(connections, position.add(new Vec2i(1, 0)))
					| checkConnection(connections, position.add(new Vec2i(0, 1)))
					| checkConnection(connections, position.sub(new Vec2i(1, 0)))
					| checkConnection(connections, position.sub(new Vec2i(0, 1)));

			if (connected | (position.x == 0 && position.y == 0)) {
				return true;
			} else {
				return false;
			}

		}
	}

	public void recalculate() {

		if (deviceMap.get(Vector.vec2i(0, 0)) != null) {
			// Overridden get returns false for absent keys instead of null, so the Boolean can be
			// unboxed in checkConnection and below without a NullPointerException.
			HashMap<Vec2i, Boolean> connections = new HashMap<Vec2i, Boolean>() {

				@Override
				public Boolean get(Object key) {
					if (this.containsKey(key)) {
						if (super.get(key))
							return true;
					}
					return false;
				}

			};

			checkConnection(connections, Vector.vec2i(0, 0));

			ArrayList<Device> connectedDevices = new ArrayList<Device>();

			for (int i = 0; i < deviceList.size(); i++) {

				Device device = deviceList.get(i);

				if (connections.get(device.gridPosition)) {
					// A device is kept only if its cell still maps to that exact object, which
					// excludes devices whose cell was nulled or claimed by another device.
					if (deviceMap.get(device.gridPosition) == device)
						connectedDevices.add(device);
				} else {

					// The cell is nulled rather than removed; the device is queued, and update
					// disconnects it after this method returns.
					deviceMap.put(device.gridPosition, null);
					devicesToDrop.add(device);
				}

			}

			deviceList = connectedDevices;
		}

		engines.clear();
		cannons.clear();
		// Defense starts at 1 and adds each device's defense; hit rolls succeed with chance
		// 3/defense, so defense 6 gives 0.5.
		defense = 1;


		Device device = null;

		for (int i = 0; i < deviceList.size(); i++) {
			device = deviceList.get(i);

			if (device != null) {

				if (device.type.damage != 0)
					cannons.add(device);
				defense += device.type.defense;
				physics.recalculate();
			}
		}

		// Ends as the largest device distance from the core, but at least 0.5. Example: devices at
		// (0,0), (2,0) and (1,1) give 0.5, then 2, and then 1.41 is already in range.
		outerRange = 0;

		for (Device other : deviceList) {

			if (outerRange > 0 && MathUtil.disInRange(other.gridPosition, new Vec2f(0, 0), outerRange)) {

			} else {
				outerRange = MathUtil.max(MathUtil.distance(other.gridPosition, new Vec2f(0, 0)), 0.5f);
			}

		}

	}

	public void fireEngines(boolean front, boolean back, boolean secondary) {

		// While a speed impulse is in progress, engines, shooting and self-destruct are all
		// ignored.
		if (speedImpulseTimer.getProgress() > 0.001) {
			return;
		}

		physics.fireEngines(front, secondary, back);

		// Drive particles are spawned on only about half the calls, which thins out the engine
		// trail.
		if (Math.random() > 0.5) {

			Device engine = null;

			for (int i = 0; i < engines.size(); i++) {

				if ((engine = engines.get(i)) != null) {
					{

						// Engines with positive impulsion qualify; those left of the mass centre
						// fire only with front, those right of it only with back, and those level
						// with it only with secondary.
						if (!(engine.type.impulsion <= 0) && !(engine.gridPosition.x < physics.massCenter.x && !front)
								&& !(engine.gridPosition.x > physics.massCenter.x && !back)) {
							if (engine.gridPosition.x == physics.massCenter.x && !secondary) {
							} else {

								emitParticle(pos,
										Vector.vec2f(MathUtil.sin(rot) * 5 * VELOCITY,
												MathUtil.cos(rot) * 5 * VELOCITY),
										rot, engine.gridPosition);

							}
						}

					}
				}
			}

		}
	}

	public boolean move() {

		fireEngines(true, true, true);

		return true;

	}

	/**
	 * Fires only the back group, the engines right of the mass centre; rotateRight fires only the
	 * front group.
	 */
	public boolean rotateLeft() {
		fireEngines(false, true, false);

		return true;
	}

	public boolean rotateRight() {
		fireEngines(true, false, false);

		return true;
	}

	public void update(Game game, ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList<Explosion> expl,
			DeltaTimer timer) {

		// When the impulse finishes, inertia is set to the facing direction times 15, and the
		// timer is paused and reset so it can be started again.
		if (speedImpulseTimer.completed()) {
			physics.inertia = MathUtil.vectorize(rot).mul(new Vec2f(15, 15));
			speedImpulseTimer.pause();
			speedImpulseTimer.reset();
		}

		for (Spawn spawn : game.spawns) {
			if (spawn.currentTeam != team && MathUtil.disInRange(pos, spawn.center, Spawn.RADIUS)) {
				spawn.destroy(this, timer);
			}
		}

		for (Spawn spawn : game.spawns) {
			// Being inside a spawn held by the player team restarts the shield flash.
			if (spawn.currentTeam == game.playerTeam && MathUtil.disInRange(pos, spawn.center, Spawn.RADIUS)) {
				blockEffectTimer.reset();
			}

		}

		physics.update();

		for (Spawn spawn : game.spawns) {
			if (spawn.currentTeam != team) {
				float dir = MathUtil.relativeAngle(pos, spawn.center);
				float dis = MathUtil.distance(pos, spawn.center);
				// Denominator is 0.3·dis³. Example: mass 10 at dis 10 gives 100/(100·1·3) ≈ 0.33
				// per tick, applied along the angle from the ship to the spawn.
				float force = 10 * physics.mass / (dis * dis * (dis / 10) * 3);
				pos = pos.add(MathUtil.vectorize(dir).mul(Vector.vec2f(force, force)));
			}
		}

		for (int i = 0; i < particles.size(); i++) {

			particles.get(i).tick();
			if (particles.get(i).lifetimeTicks <= 0) {
				particles.remove(i);
				// Step back after removing so that the element shifted into slot i is not skipped.
				i--;
			}
		}

		// The extra 4 units widen the search past the outermost device so that nearby shots are
		// still tested.
		ArrayList<Shot> relevantShots = shots.relevantShotsFor(this.pos, outerRange + 4);

		boolean lostDevices = false;

		this.hit = false;
		Shot shot = null;

		for (int i = 0; i < relevantShots.size(); i++) {

			if ((shot = relevantShots.get(i)) != null) {

				if (shot.team != team) {

					// Converts the shot position into ship-local grid coordinates: its bearing
					// minus the ship's rotation, rebuilt from sin/cos times its distance, then
					// floored to a cell.
					float angle = MathUtil.relativeAngle(pos, shot.pos) - MathUtil.toDegreeAngle(rot);

					float length = MathUtil.distance(pos, shot.pos);

					Vec2f relativePos = new Vec2f(MathUtil.sin(angle), MathUtil.cos(angle)).mul(new Vec2f(length, length));
					Vec2i hitCell = new Vec2i(MathUtil.floorOf(relativePos.x), MathUtil.floorOf(relativePos.y));

					Device device = null;

					// Chance 3/defense: always at defense 3 or less; a failed roll shows the
					// shield flash instead. The cell itself is tried first, then its four
					// neighbours, and the first device found takes the hit.
					if (Math.random() < 1 / (defense / 3)) {

						if ((device = deviceMap.get(hitCell)) != null
								|| (device = deviceMap.get(hitCell.add(new Vec2i(1, 0)))) != null
								|| (device = deviceMap.get(hitCell.add(new Vec2i(-1, 0)))) != null
								|| (device = deviceMap.get(hitCell.add(new Vec2i(0, 1)))) != null
								|| (device = deviceMap.get(hitCell.add(new Vec2i(0, -1)))) != null) {

							this.hit = true;

							hit(shot, device.gridPosition);

							// A core hit gives the shooter's type one point per remaining device
							// on top of the hit point, and then scraps the whole ship.
							if (device.gridPosition.equals(Vector.vec2i(0, 0))) {
								if (shot.origin != null) {
									shot.origin.type.pointsMade += deviceList.size();
								}
								destroy(droppedDevices);

								shot.alive = false;
							} else {

								// Other devices fly off along the shot direction plus the ship's
								// own inertia. A shot that finds no device stays alive.
								device.disconnect(this, droppedDevices, shot.dir.add(physics.inertia));

								shot.alive = false;

								lostDevices = true;

							}

						}
					} else {
						blockEffectTimer.reset();
					}

				}

			}
		}

		Explosion explosion = null;

		for (int i = 0; i < expl.size(); i++) {

			explosion = expl.get(i);

			// Explosion range is padded by outerRange so that any device could be reached.
			if (MathUtil.disInRange(pos, explosion.center, explosion.finalSize + outerRange)) {

				for (int j = 0; j < deviceList.size(); j++) {

					Device device = deviceList.get(j);

					float sin = MathUtil.sin(rot);
					float cos = MathUtil.cos(rot);

					// Rotates the grid offset by rot and adds the ship position to get the
					// device's world position; destroy uses the same formula.
					Vec2f devicePos = (new Vec2f(cos * device.gridPosition.x + sin * device.gridPosition.y,
							-sin * device.gridPosition.x + cos * device.gridPosition.y)).add(pos);

					float distanceModifier = MathUtil.distance(devicePos, explosion.center) / (explosion.finalSize);

					// Falloff scales with distance in units of explosion size. Example: defense 6
					// and modifier 2 mean random·2 < 0.5, a 25% chance. During a speed impulse
					// every device is hit.
					if (Math.random() * distanceModifier < 1 / (defense / 3) || speedImpulseTimer.getProgress() > 0.001) {
						this.hit = true;
						if (device.gridPosition.equals(Vector.vec2i(0, 0))) {
							destroy(droppedDevices);
						} else {
							// Push vector is the inverse of the offset from the explosion centre,
							// so devices closer on an axis are pushed harder.
							device.disconnect(this, droppedDevices, new Vec2f(10 / (devicePos.x - explosion.center.x),
									10 / (devicePos.y - explosion.center.y)));

							lostDevices = true;

						}
					} else {
						blockEffectTimer.reset();
					}
				}
			}

		}

		if (lostDevices) {
			// Recalculating after losses finds devices that were linked only through the lost
			// ones; these then drift off with the ship's inertia.
			recalculate();

			for (int i = 0; i < devicesToDrop.size(); i++)
				devicesToDrop.get(i).disconnect(this, droppedDevices, physics.inertia);

			devicesToDrop.clear();
		} else {
			// The self-destruct explosion is checked only on ticks where no devices were lost.
			if (selfDestructionTimer.completed()) {
				explode(expl);
			}
		}
	}

	public void render(ImmediateContent content) {
		render(content, 1);
	}

	public void render(ImmediateContent content, float renderSize) {

		final float shipDeviceSize = 1f;

		final float shipDeviceShieldSize = shipDeviceSize * 1.2f;
		final float shipDeviceShieldSize2 = shipDeviceSize * 0.6f;

		final float shipDeviceSizeTransform = shipDeviceSize * 0.5f;
		final float shipDeviceShieldSizeTransform = shipDeviceSize * 0.6f;
		final float shipDeviceShieldSizeTransform2 = shipDeviceSize * 0.3f;

		renderSize *= DeviceType.RENDER_SIZE;

		// Particles are drawn before the ship transform, so their coordinates are in world space.
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).render(content, team);
		}

		content.pushMatrix();

		// Uses DeviceType.RENDER_SIZE rather than the scaled renderSize, so a renderSize other
		// than 1 changes device size but not the ship's placement.
		content.translate(((float) pos.x) * DeviceType.RENDER_SIZE, ((float) pos.y) * DeviceType.RENDER_SIZE);

		content.rotate(rot);

		// Inner matrix holds the random shake from self-destruct charging and speed impulse.
		content.pushMatrix();

		float selfDestruct = 1 + MathUtil.sin(-90 + 90 * (float) selfDestructionTimer.getProgress());

		float speedImpulse = (float) speedImpulseTimer.getProgress();
		float shakeRandom = (float) (Math.random() - 0.5) * 2;

		Vec2f impulseShake = MathUtil.vectorize(rot)
				.mul(new Vec2f(speedImpulse * shakeRandom * renderSize, speedImpulse * shakeRandom * renderSize));

		content.translate((float) ((Math.random() - 0.5) / 2) * selfDestruct * 8 * renderSize + impulseShake.x,
				(float) ((Math.random() - 0.5) / 2) * selfDestruct * 8 * renderSize + impulseShake.y);

		// Shield alpha fades from 0.5 to 0 as the block-effect timer progresses after each reset.
		Color shield = new Color(team.shieldColor, (1 - (float) blockEffectTimer.getProgress()) * 0.5f);
		Color charge = new Color(team.shieldColor, selfDestruct);

		Device device = null;

		for (int i = 0; i < deviceList.size(); i++) {

			if ((device = deviceList.get(i)) != null) {

				Vec2i pos = device.gridPosition;

				content.drawQuad(
						new Vec4f((pos.x * renderSize - shipDeviceSizeTransform * renderSize),
								pos.y * renderSize - shipDeviceSizeTransform * renderSize, shipDeviceSize * renderSize,
								shipDeviceSize * renderSize),
						device.type.color, null);

				// Halo spans the cell ±1.1 (offset −0.6−0.5, size 2.2), centred on the body quad
				// that spans ±0.5.
				content.drawQuad(
						new Vec4f(
								(pos.x * renderSize - shipDeviceShieldSizeTransform * renderSize
										- shipDeviceSizeTransform * renderSize),
								pos.y * renderSize - shipDeviceShieldSizeTransform * renderSize
										- shipDeviceSizeTransform * renderSize,
								shipDeviceSize * renderSize + shipDeviceShieldSize * renderSize,
								shipDeviceSize * renderSize + shipDeviceShieldSize * renderSize),
						shield, null);
				// Charge overlay spans ±0.8 (offset −0.3−0.5, size 1.6), with alpha following the
				// self-destruct charge.
				content.drawQuad(
						new Vec4f(
								(pos.x * renderSize - shipDeviceShieldSizeTransform2 * renderSize
										- shipDeviceSizeTransform * renderSize),
								(pos.y * renderSize - shipDeviceShieldSizeTransform2 * renderSize
										- shipDeviceSizeTransform * renderSize),
								shipDeviceSize * renderSize + shipDeviceShieldSize2 * renderSize,
								shipDeviceSize * renderSize + shipDeviceShieldSize2 * renderSize),
						charge, null);

			}

		}

		// During an impulse each engine cell glows in the drive-track colour, with alpha equal to
		// the impulse progress.
		if (speedImpulseTimer.getProgress() > 0.001) {
			for (int i = 0; i < engines.size(); i++) {

				if ((device = engines.get(i)) != null) {

					Vec2i pos = device.gridPosition;

					content.drawQuad(
							new Vec4f(
									(pos.x * renderSize - shipDeviceShieldSizeTransform2 * renderSize
											- shipDeviceSizeTransform * renderSize),
									(pos.y * renderSize - shipDeviceShieldSizeTransform2 * renderSize
											- shipDeviceSizeTransform * renderSize),
									shipDeviceSize * renderSize + shipDeviceShieldSize2 * renderSize,
									shipDeviceSize * renderSize + shipDeviceShieldSize2 * renderSize),
							new Color(team.driveTrackColor, (float) speedImpulseTimer.getProgress()),
							null);

				}
			}

		}

		content.popMatrix();

		content.popMatrix();

	}

	public void shoot(ShotMap shots) {

		if (speedImpulseTimer.getProgress() > 0.001) {
			return;
		}

		Vec2f dir = Vector.vec2f(MathUtil.cos(-rot), MathUtil.sin(-rot));

		Device device = null;

		for (int i = 0; i < cannons.size(); i++) {

			// Each cannon fires with only a 3% chance per call, so holding fire gives a scattered
			// stream.
			if (Math.random() > 0.03) {
			} else {

				if ((device = cannons.get(i)) != null) {

					Vec2i gridPos = device.gridPosition;

					// The cannon's grid offset is rotated by dir to its world position; cannons
					// off the centre line get extra angle x·(3..4), fanning their shots out. Each
					// shot carries the ship's inertia.
					shots.add(new Shot(
							Vector.vec2f((float) pos.x + dir.x * gridPos.x - dir.y * gridPos.y,
									(float) pos.y + dir.y * gridPos.x + dir.x * gridPos.y),
							rot + device.gridPosition.x * (float) (3 + Math.random()), physics.inertia,
							device.type.damage, team, this));
				}

			}

		}

	}

	public void destroy(DroppedDeviceMap droppedDevices) {
		destroy(droppedDevices, new Vec2f(0, 0));
	}

	public void destroy(DroppedDeviceMap droppedDevices, Vec2f dir) {

		float sin = MathUtil.sin(rot);
		float cos = MathUtil.cos(rot);

		alive = false;

		for (int i = 0; i < deviceList.size(); i++) {

			Device device = deviceList.get(i);

			Vec2i gridPos = device.gridPosition;

			// Each device becomes a DroppedDevice at its world position, with a random 0–0.5
			// velocity scaled by its grid offset, so outer parts fly faster, plus dir.
			droppedDevices.add(new DroppedDevice(
					(new Vec2d(cos * gridPos.x + sin * gridPos.y, -sin * gridPos.x + cos * gridPos.y)).add(pos),
					(new Vec2d(Math.random() * 0.5, Math.random() * 0.5).mul(gridPos)).add(dir), rot, device.type));

			deviceMap.remove(gridPos);

		}
		// With deviceList emptied, later loops in update over it stop, and no further devices are
		// dropped.
		deviceList.clear();

	}

	public void hit(Shot shot, Vec2i device) {
		if (shot.origin != null) {
			shot.origin.type.pointsMade++;
		}
	}

	private void emitParticle(Vec2d pos, Vec2f initVelocity, float initDirection, Vec2i core) {

		// Velocity is scaled per axis by an independent random factor; the grid position is cloned
		// so that the particle holds its own copy.
		particles.add(new DriveParticle(initVelocity.mul(new Vec2f((float) Math.random(), (float) Math.random())), pos,
				initDirection, core.clone()));

	}

	public void selfDestruct() {
		if (speedImpulseTimer.getProgress() > 0.001) {
			return;
		}

		// A running countdown is not restarted; update explodes the ship when the 2.5 timer
		// completes.
		if (!selfDestructionTimer.isPaused()) {
			return;
		}

		selfDestructionTimer.reset();
		selfDestructionTimer.unpause();
	}

	/**
	 * Unlike destroy, no parts are dropped; the devices vanish and a team-coloured explosion is
	 * queued at the ship position.
	 */
	public void explode(ArrayList<Explosion> explosions) {

		alive = false;
		for (int i = 0; i < deviceList.size(); i++) {

			Device device = deviceList.get(i);

			Vec2i gridPos = device.gridPosition;

			deviceMap.remove(gridPos);

		}
		deviceList.clear();

		explosions.add(new Explosion(team.shieldColor, pos));

	}

	public void speedImpulse() {
		// Starts the 1-unit impulse timer; update applies the thrust once it completes.
		speedImpulseTimer.unpause();
	}

}
