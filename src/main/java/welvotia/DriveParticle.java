/*
 * A short-lived engine trail mark: it starts four steps behind its direction, drifts backward a
 * little each tick, and renders smaller and fainter over 30 ticks in the team's trail color.
 */
package welvotia;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

public class DriveParticle {

	public DriveParticle(Vec2f dir, Vec2d pos, float rot, Vec2i source) {
		this.pos = pos.clone();
		this.dir = dir.clone();
		this.source = source.clone();
		this.rot = rot;
		lifetimeTicks = 30;
		this.pos.x -= this.dir.x * 4;
		this.pos.y -= this.dir.y * 4;
	}

	int lifetimeTicks;
	Vec2f dir;
	Vec2d pos;
	float rot;
	Vec2i source;

	public void tick() {
		lifetimeTicks--;
		pos.x -= dir.x * 0.01f;
		pos.y -= dir.y * 0.01f;
	}

	public void render(ImmediateContent content, Team team) {
		// Size and opacity scale with the remaining life, so at 15 ticks both are half.
		float size = (DeviceType.RENDER_SIZE) * (lifetimeTicks / 30f);
		Color color = new Color(team.driveTrackColor, lifetimeTicks / 30f);
		content.pushMatrix();
		// Transforms apply in order: world position, the rotation captured at creation, then the
		// drive's grid offset within that rotated frame.
		content.translate((float) pos.x * (DeviceType.RENDER_SIZE), (float) pos.y * (DeviceType.RENDER_SIZE));
		content.rotate(rot);
		content.translate(source.x * (DeviceType.RENDER_SIZE), source.y * (DeviceType.RENDER_SIZE));
		// A fresh random spin every frame makes the square flicker.
		content.rotate((float) Math.random() * 360);
		content.drawQuad(new Vec4f(-size / 2, -size / 2, size, size), color, null);
		content.popMatrix();
	}
}
