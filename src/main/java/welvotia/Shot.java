/*
 * A projectile that moves in a straight line with a fixed velocity and expires after a random 250
 * to 399 ticks. The velocity is the heading's unit vector plus the shooter's speed. render draws a
 * thin quad at the world position scaled by RENDER_SIZE and rotated to the heading, fading from
 * transparent to the team's shot colour. destroy ends the shot early.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Shot {
	Vec2f dir;
	Vec2f pos;
	float rot;
	float damage;
	int ticks;
	Ship origin;
	boolean alive = true;
	int lifetimeTicks;
	Team team;

	public Shot(Vec2f pos, float dir, Vec2<?> speed, float damage, Team team, Ship origin) {
		// sin gives x and cos gives y, so heading 0 points along +y; adding speed carries the
		// shooter's motion into the shot.
		this.dir = new Vec2f(MathUtil.sin(dir), MathUtil.cos(dir)).add(speed);
		this.pos = pos.clone();
		rot = dir;
		this.damage = damage;
		this.origin = origin;
		this.team = team;
		this.lifetimeTicks = 250 + (int)(Math.random() * 150);
		
	}
	
	public void update() {
		// At rest with heading 0, a shot moves 1 / 1.2, about 0.83 units in y, per tick.
		pos.x += dir.x / 1.2;
		pos.y += dir.y / 1.2;
		ticks++;
		if(ticks > lifetimeTicks) this.alive = false;
	}
	
	public void render(ImmediateContent content) {
		content.pushMatrix();
		content.translate(pos.x * DeviceType.RENDER_SIZE, pos.y * DeviceType.RENDER_SIZE);
		content.rotate(rot);
		content.drawQuad(new Vec4f(-0.00125f, -0.00125f, 0.0025f, 0.025f), new Color[] {
			new Color(Color.BLACK, 0), new Color(Color.BLACK, 0), team.shotColor, team.shotColor
		}, null);
		content.popMatrix();
	}

	public void destroy() {
		// Marking the shot dead makes ShotMap.update drop it on its next pass.
		ticks = Integer.MAX_VALUE;
		alive = false;
	}


}
