/*
 * Runs one team's spawn point: ships queued with spawn() spiral in over a countdown, destroy()
 * leaves a shrinking husk, and depart() spins a ship into the center until it vanishes. A ring of
 * 15 markers records which team's shots last hit each 24° slot, and when every marker shows the
 * same team other than currentTeam, that team captures the spawn. update() advances all countdowns
 * and must run once per tick, and render() draws each stage from the state update() leaves. The
 * lists are kept in parallel by index, so additions and removals must touch every list of a group
 * together.
 */
package welvotia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.time.DeltaTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Spawn {

	public static final float RADIUS = 20;
	public static final float SPAWN_OFFSET = 5;
	/**
	 * Length of the visible spiral-in; spawn() queues 100 extra ticks, so each ship waits 800
	 * updates in total.
	 */
	private static final int SPAWN_TICKS = 700;

	Vec2f		center;

	Team		originalTeam;
	Team		currentTeam;

	/**
	 * Parallel lists: index i in each refers to the same queued ship, its remaining ticks and its
	 * start angle in degrees.
	 */
	ArrayList<Ship>		shipsToSpawn	= new ArrayList<Ship>();
	ArrayList<Integer>	spawnDelays		= new ArrayList<Integer>();
	ArrayList<Float>	spawnAngles		= new ArrayList<Float>();

	/**
	 * Ships whose countdown ended are moved here by update().
	 */
	ArrayList<Ship>					spawnedShips	= new ArrayList<Ship>();

	/**
	 * Parallel lists for ships spinning into the center: ship, start angle and tick count since
	 * departure.
	 */
	ArrayList<Ship>		departingShips	= new ArrayList<Ship>();
	ArrayList<Float>	departingAngles	= new ArrayList<Float>();
	ArrayList<Integer>	departionStates	= new ArrayList<Integer>();


	/**
	 * Husks of destroyed ships, with positions relative to center rather than world space.
	 */
	ArrayList<Ship>	destroyedShips	= new ArrayList<Ship>();

	/**
	 * One marker per 24° slot of the frame, each holding the team that last hit it.
	 */
	SpawnMarker[] frameMarkers;
	/**
	 * Frame rotation in degrees, written by render() and read by update() to map a shot's angle to
	 * a marker slot.
	 */
	float		  rot	= 0f;

	public Spawn(Vec2f centerPosition, Team originalSpawnTeam) {
		this.center = centerPosition.clone();
		this.originalTeam = originalSpawnTeam;
		this.currentTeam = originalSpawnTeam;
		this.frameMarkers = new SpawnMarker[15];
		for (int i = 0; i < 15; i++) {
			this.frameMarkers[i] = new SpawnMarker(originalSpawnTeam);
		}
	}

	public void render(Game content, long timeP) {
		// Mirrors the rotate() below and stays within (0, 360]: at timeP 4500, -450 % 360 gives
		// -90, so rot is 270.
		this.rot = (360 + (-timeP / 10) % 360f);
		content.pushMatrix();
		content.translate(center.x * DeviceType.RENDER_SIZE, center.y * DeviceType.RENDER_SIZE);
		content.drawRing(new Vec2f(0, 0), 0.110f, 0.135f, 30,
			new Color(currentTeam.shieldColor, 0.05f),
			new Color(currentTeam.shieldColor, 0f));
		content.rotate(-timeP / 10);
		for (int i = 0; i < 15; i++) {
			content.drawQuad(new Vec4f(-2, RADIUS, 4, 2f).mul(new Vec4f(DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE)),
				Color.LIGHT_GRAY, null);
			content.rotate(24f);
		}
		// A 12° offset places the marker quads halfway between the 15 plain quads, which are
		// spaced 24° apart around the full circle.
		content.rotate(12);
		for (int i = 0; i < 15; i++) {
			content.drawQuad(new Vec4f(-2, RADIUS, 4, 1f).mul(new Vec4f(DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE)),
				Color.LIGHT_GRAY, null);

			content.drawQuad(new Vec4f(-2, RADIUS + 1, 4, 1f).mul(new Vec4f(DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE)),
				new Color(frameMarkers[i].team.shieldColor, 0.25f + frameMarkers[i].brightness * 0.75f), null);

			content.drawQuad(new Vec4f(-3, RADIUS + 0.5f, 6, 2f).mul(new Vec4f(DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE)),
				new Color(frameMarkers[i].team.shieldColor, frameMarkers[i].brightness * 0.5f), null);
			content.rotate(24f);
		}
		// Each husk adds a tinted fill that fades as the husk is pulled toward the center.
		for (Ship destroyedShip : destroyedShips) {
			content.drawCircle(new Vec2f(0, 0), RADIUS * DeviceType.RENDER_SIZE, 30,
				new Color(destroyedShip.team.shieldColor, 0f),
				new Color(destroyedShip.team.shieldColor, 0.1f * (MathUtil.distance(new Vec2f(0, 0), destroyedShip.pos)/RADIUS)));
		}
		content.drawCircle(new Vec2f(0, 0), RADIUS * DeviceType.RENDER_SIZE, 30, new Color(currentTeam.shieldColor, 0.1f));

		// Four pulsing circles with sine periods tied to timeP and random alpha below 1/6 mix the
		// original and current team colors.
		content.drawCircle(new Vec2f(0, 0), (8 + MathUtil.sin(timeP/5f) * 12) * DeviceType.RENDER_SIZE, 30,
			new Color(originalTeam.shieldColor, (float)Math.random()/6));
		content.drawCircle(new Vec2f(0, 0), (8 + MathUtil.sin(timeP/6f) * 12) * DeviceType.RENDER_SIZE, 30,
			new Color(currentTeam.shieldColor, (float)Math.random()/6));
		content.drawCircle(new Vec2f(0, 0), (8 + MathUtil.sin(timeP/7f) * 12) * DeviceType.RENDER_SIZE, 30,
			new Color(originalTeam.shieldColor, (float)Math.random()/6));
		content.drawCircle(new Vec2f(0, 0), (8 + MathUtil.sin(timeP/14f) * 12) * DeviceType.RENDER_SIZE, 30,
			new Color(currentTeam.shieldColor, (float)Math.random()/6));
		content.popMatrix();
		content.pushMatrix();
		content.translate(center.x * DeviceType.RENDER_SIZE, center.y * DeviceType.RENDER_SIZE);
		// Husk positions are relative to center, so they are drawn inside a matrix translated to
		// center.
		for (int i = 0; i < destroyedShips.size(); i++) {
			Ship s = destroyedShips.get(i);
			s.render(content, (MathUtil.distance(new Vec2f(0, 0), s.pos)/RADIUS));
		}
		content.popMatrix();
		// When the queued ship is a PlayerShip, the viewport follows it while it spawns.
		for (int i = 0; i < shipsToSpawn.size(); i++) {
			if (shipsToSpawn.get(i) instanceof PlayerShip)
				content.viewport = new Vec2d(1, 1).mul(center);
			content.pushMatrix();

			// This is negative during the first 100 queued ticks: at delay 800 it is (700 - 800) /
			// 700, about -0.14. It reaches 1 when the delay hits 0.
			float spawnProgress = ((float)(Spawn.SPAWN_TICKS - spawnDelays.get(i)) / Spawn.SPAWN_TICKS);
			float spawnSin = MathUtil.sin(spawnProgress * 90f);
			// The spiral radius factor grows with progress and settles at 1 once progress reaches
			// 0.9, because the min caps the angle at 90 and the sine of 0 adds nothing.
			float ringRad = (1.0f + MathUtil.sin(-90 + MathUtil.min(spawnProgress * 100f, 90f)));

			Ship s = shipsToSpawn.get(i);
			// Position is recomputed on every frame from center, the start angle and progress, so
			// any position set elsewhere is overwritten while the ship is queued.
			s.pos = new Vec2d(1f, 1f).mul(center).add(new Vec2d(
				MathUtil.sin(spawnAngles.get(i) + spawnSin * 8f * 360f) * (RADIUS * 1.25f) * ringRad,
				MathUtil.cos(spawnAngles.get(i) + spawnSin * 8f * 360f) * (RADIUS * 1.25f) * ringRad));
			if (s instanceof PlayerShip)
				content.viewport = s.pos.clone();
			s.rot = spawnAngles.get(i) + spawnSin * 16f * 360f;
			s.render(content, ringRad);
			content.popMatrix();
		}


		for (int i = 0; i < departingShips.size(); i++) {
			Ship s = departingShips.get(i);
			int state = departionStates.get(i);
			// Draw scale shrinks linearly to 0 at state 1000, which is when update() drops the
			// ship.
			float size = MathUtil.max(1.0f - (state / 1000f), 0f);
			s.render(content, size);
		}
	}

	/**
	 * Advances every countdown by one tick, applies shot hits and capture, decays markers, pulls
	 * husks in, and moves departing ships.
	 */
	public void update(ShotMap shotList, ArrayList<Ship> shipList) {
		// Removing at i and then decrementing i keeps the three parallel lists aligned and avoids
		// skipping the next entry.
		for (int i = 0; i < spawnDelays.size(); i++) {
			spawnDelays.set(i, spawnDelays.get(i)-1);
			if (spawnDelays.get(i) <= 0) {
				Ship s = shipsToSpawn.get(i);
				spawnedShips.add(s);
				shipsToSpawn.remove(i);
				spawnDelays.remove(i);
				spawnAngles.remove(i);
				i--;
			}
		}
		// relevantShotsFor narrows the candidates, and disInRange then applies the exact 24-unit
		// radius.
		for (Shot sh : shotList.relevantShotsFor(center, RADIUS + 4)) {
			if (MathUtil.disInRange(sh.pos, center, RADIUS + 4)) {
				// Maps the shot's angle, relative to the frame rotation, to a 24° slot. With an
				// angle of 100 and rot 340: (720 + 100 - 340) % 360 = 120, and 120 / 24 = slot 5.
				int id = (int)((720 + (MathUtil.relativeAngle(center, sh.pos) - rot))%360/24);
				frameMarkers[id].team = sh.team;
				frameMarkers[id].blinkState = 0;

				// t keeps marker 0's team only if all 15 markers share it; a single mismatch
				// resets t to currentTeam, so no capture happens.
				Team t = frameMarkers[0].team;

				if (t != currentTeam) {
					for (int i = 0; i < frameMarkers.length; i++) {
						if (frameMarkers[i].team != t) {
							t = currentTeam;
						}
					}
				}
				if (t != currentTeam) {
					DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
					Date date = new Date();
					System.out.println("Team " + originalTeam + "'s spawn captured by " + t + " at " + dateFormat.format(date));
					currentTeam = t;
				}
				// Any shot inside the radius is consumed, whether or not it causes a capture.
				sh.alive = false;
			}
		}
		// Counts ships in shipList whose team is originalTeam. Each one raises the per-marker
		// chance of reverting to currentTeam by 0.0001, so 4 such ships give 0.001 per update.
		int enemiesNear = 0;

		for (Ship s : shipList) {
			if (s.team == this.originalTeam)
				enemiesNear++;
		}
		for (int i = 0; i < frameMarkers.length; i++) {
			frameMarkers[i].update();
			if (Math.random() < .0006 + enemiesNear * .0001) {
				frameMarkers[i].team = currentTeam;
				frameMarkers[i].blinkState = 0;
			}
		}
		for (int i = 0; i < destroyedShips.size(); i++) {

			Ship s = destroyedShips.get(i);
			// Shrinks the offset from center by 4% per update. A husk at distance 20 passes under
			// 1 after 74 updates and is then removed.
			s.pos = s.pos.mul(new Vec2f(0.96f, 0.96f));
			s.blockEffectTimer.reset();
			if (MathUtil.distance(new Vec2f(0, 0), s.pos) < 1) {
				this.destroyedShips.remove(i);
				i--;
			}
		}

		for (int i = 0; i < departingShips.size(); i++) {
			Ship s = departingShips.get(i);
			int state = departionStates.get(i);
			departionStates.set(i, state + 1);
			// The angle turns one full circle every 200 updates, offset by 180 from the angle at
			// departure.
			float angle = ((180 + departingAngles.get(i) + (state / 200f) * 360) % 360);
			// The orbit radius falls linearly from RADIUS to 0 by state 1000.
			float movementOffset = MathUtil.max(RADIUS * (1.0f-(state / 1000f)), 0f);
			s.physics.update();
			s.rot += 3f;
			Vec2f position = center.add(MathUtil.vectorize(angle).mul(new Vec2f(movementOffset,movementOffset)));
			// Easing: each update moves the ship 1/16 of the way toward the orbit point, so the
			// path stays smooth where the target jumps.
			s.pos = s.pos.mul(new Vec2f(15f,15f)).add(position).div(new Vec2f(16f,16f));
			// Drawn at size 0 from state 1000 on, so the ship is gone.
			if (state >= 1000) {
				departingShips.remove(i);
				departingAngles.remove(i);
				departionStates.remove(i);
				i--;
			}
		}
	}

	/**
	 * Kills the ship and puts a husk in its place, relative to center. The husk takes over the
	 * ship's device map and list, and the ship gets an empty device list.
	 */
	public void destroy(Ship ship, DeltaTimer frameTimer) {
		ship.alive = false;
		Ship husk = new Ship(ship.team, frameTimer);
		husk.deviceMap = ship.deviceMap;
		husk.deviceList = ship.deviceList;
		husk.pos = ship.pos.sub(this.center);
		husk.rot = ship.rot;
		ship.deviceList = new ArrayList<>();
		this.destroyedShips.add(husk);
		// A kill at the spawn clears all capture progress by resetting every marker to
		// currentTeam.
		for (SpawnMarker sm : this.frameMarkers) {
			sm.team = this.currentTeam;
			sm.blinkState  = 0;
		}
	}

	public void spawn(Ship ship) {
		this.shipsToSpawn.add(ship);
		// The extra 100 ticks hold the ship at center before the spiral begins.
		this.spawnDelays.add(Spawn.SPAWN_TICKS + 100);
		this.spawnAngles.add((float) Math.random() * 360f);
		// Parks the ship at center until render() starts placing it on the spiral.
		ship.pos = (new Vec2d(1f, 1f).mul(this.center.clone()));
	}

	/**
	 * Does nothing while the spawn is held by another team. Otherwise it picks the ship type with
	 * the best points per spawn cost, mutates it, records it, and queues an AI ship of it.
	 */
	public void spawnWave(DeltaTimer timer) {
		if (currentTeam != originalTeam)
			return;
		ShipType max = currentTeam.defaultShipType;
		double maxVal = 0;
		for (int i = 0; i < currentTeam.shipTypes.size(); i++) {
			ShipType st = currentTeam.shipTypes.get(i);
			// With >=, a later type that ties the best ratio wins over an earlier one.
			if (st.pointsMade / (st.timesSpawned * st.cost)>= maxVal) {
				max = st;
				maxVal = st.pointsMade / (st.timesSpawned * st.cost);
			}
		}
		currentTeam.defaultShipType = max;
		// The chosen type is passed through randomize() 10 times in a row, and the result becomes
		// both the new default and a new entry in shipTypes.
		for (int i = 0; i < 10; i++) {
			currentTeam.defaultShipType = currentTeam.defaultShipType.randomize();
		}
		currentTeam.shipTypes.add(currentTeam.defaultShipType);
		spawn(new AIShip(currentTeam.defaultShipType, currentTeam, timer));

	}

	public void depart(Ship ship) {
		// Guards against a second entry, which would break the one-entry-per-ship alignment of the
		// departing lists.
		if (this.departingShips.contains(ship))
			return;

		// Clears the ship's particles and records its angle from center as the starting point of
		// the inward spin.
		ship.particles.clear();
		this.departingAngles.add(MathUtil.relativeAngle(center, ship.pos));
		this.departionStates.add(0);
		this.departingShips.add(ship);
	}
}
