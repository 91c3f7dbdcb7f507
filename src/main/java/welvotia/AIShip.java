/*
 * Steers a computer-controlled ship each update by summing weighted direction vectors: it pushes
 * away from nearby enemy spawns and pulls toward farther ones and toward enemy ships, then turns
 * the ship toward the sum. Firing is decided from range and facing, and the ship destroys itself
 * once it has fewer than two engines or no cannon. The base Ship update runs first, and the summed
 * vector is kept in the dir field.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;
import cyrator.util.MathUtil;

public class AIShip extends Ship{

	public AIShip(ShipType type, Team team, DeltaTimer timer){
		super(type, team, timer);
	}

	public void update(
			ArrayList<Ship> ships,
			Spawn[] spawns,
			Game game,
			ShotMap shots,
			DroppedDeviceMap droppedDevices,
			ArrayList<Explosion> explosions, DeltaTimer timer){
		super.update(game, shots, droppedDevices, explosions, timer);

		Vec2f dir = new Vec2f(0, 0);
		boolean shoot = false;

		float spawnDangerZone = 100;
		float shootAngle = 45;

		for(Spawn spawn:spawns){ // move to spawn if possible
			if(spawn.currentTeam != team){ // find spawns that are other teams
				// Inside 100 the push grows linearly with closeness: at distance 60 the weight is
				// (100 - 60) / 100 = 0.4, and it reaches 1 at the center.
				if(MathUtil.disInRange(spawn.center, pos, spawnDangerZone)){ // if it is too close, move away
					float dis = MathUtil.distance(spawn.center, pos);
					dir = dir.add(
							MathUtil.vectorize(MathUtil.relativeAngle(spawn.center, pos)).mul(
									new Vec2f(
											(spawnDangerZone - dis) / spawnDangerZone,
											(spawnDangerZone - dis) / spawnDangerZone)));
				}
				else{
					// A spawn still held by its first owner weighs 2 and a captured one 1, while
					// one taken from this team weighs 8.
					float relevance = (spawn.currentTeam == spawn.originalTeam) ? 2 : 1;
					if((spawn.originalTeam == team) && (spawn.currentTeam != spawn.originalTeam))
						relevance = 8;
					float attraction = relevance / MathUtil.log(MathUtil.distance(pos,
							spawn.center),
							10);
					dir = dir.add(
							MathUtil.vectorize(MathUtil.relativeAngle(pos, spawn.center)).mul(
									new Vec2f(attraction, attraction)));
				}
				if((MathUtil.disInRange(spawn.center, pos, 150))
						&& ((MathUtil.positive(
								MathUtil.shortestAngle(
										rot,
										MathUtil.relativeAngle(pos, spawn.center)))) < 70))
					shoot = true;
			}
		}

		for(Ship ship:ships){ // move to kill enemy ships if possible
			if(ship.team == team)
				continue;
			float attraction = 0.25f / MathUtil.log(MathUtil.distance(pos, ship.pos), 4);

			// The factor (|angle| - 90) / 90 is -1 when the enemy faces this ship, which turns the
			// pull into a push, and +1 when the enemy faces away.
			if(MathUtil.disInRange(pos, ship.pos, 150)) // ajust based on the direction you face
				attraction *= (MathUtil.positive(MathUtil.shortestAngle(
						MathUtil.relativeAngle(ship.pos, pos),
						ship.rot))
						- 90) / 90f;

			for(Spawn spawn:spawns) // adjust based on proximity to friendly spawns
				if(spawn.currentTeam == team){
					float relevance = spawn.originalTeam == team ? 2 : 1;
					// An enemy near a spawn this team holds adds a fixed pull of 2, or 4 for this
					// team's own original spawn, toward that enemy regardless of distance.
					if(MathUtil.disInRange(ship.pos, spawn.center, 150))
						dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, ship.pos)).mul(
								new Vec2f(2 * relevance, 2 * relevance)));
				}

			dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, ship.pos)).mul(
					new Vec2f(attraction, attraction)));

			if(attraction < -0.005f)
				dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, ship.pos)));

			if(MathUtil.disInRange(ship.pos, pos, 100))
				if((MathUtil.positive(MathUtil.shortestAngle(
						rot,
						MathUtil.relativeAngle(pos, ship.pos)))) < shootAngle)
					shoot = true;
		}

		float targetAngle = MathUtil.relativeAngle(new Vec2f(0, 0), dir);
		float rotation = MathUtil.shortestAngle(rot, targetAngle);

		// The first two flags follow the sign of the remaining angle and are both true when it is
		// exactly 0; the third is true only within 2 of the target.
		fireEngines(rotation >= 0, rotation <= 0, rotation < 2 && rotation > -2);
		if(shoot)
			shoot(shots);
		// With fewer than two engines or no cannon left, the ship self-destructs.
		if((engines.size() < 2) || (cannons.size() <= 0))
			selfDestruct();
		this.dir = dir;
	}

	/**
	 * Holds the last steering sum; the local dir in update hides this field until it is stored at
	 * the end.
	 */
	Vec2f dir = new Vec2f(0, 0);
}
