/*
 * A loose part flung from a ship: each update moves it by its velocity, slows that velocity by 2
 * percent and fades alpha by 1 percent, until the part is flagged as gone.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class DroppedDevice {
	
	public boolean exists = true;
	public Vec2f pos;
	public Vec2f dir;
	public float rot;
	public float alpha = 1; //Dissappates over time
	public DeviceType type;
	public int lifetimeTicks = 0;
	
	public static final Vec2f VELOCITY_LOSS = new Vec2f(0.98f, 0.98f);
	
	public DroppedDevice(Vec2<?> pos, Vec2<?> dir, float rot, DeviceType type){
		this.pos = new Vec2f(1, 1).mul(pos);
		this.dir = new Vec2f(1, 1).mul(dir);
		this.rot = rot;
		this.type = type;
	}
	
	public void update(){
		// The check runs before the fade, so starting from alpha 1 the flag is set on the 918th
		// update, since 0.99^917 is the first power below 0.0001.
		if(alpha < 0.0001) exists = false; //Don't exist if it's invisible
		pos = pos.add(dir);
		dir = dir.mul(VELOCITY_LOSS);
		alpha *= 0.99f;
		lifetimeTicks++;
	}

	public void render(ImmediateContent content){
		// This local hides the field: it keeps size and brightness at full while (1 -
		// cos(this.alpha * 90)) * 3 is at least 1, then shrinks both together.
		float alpha = MathUtil.min((1 - MathUtil.cos(this.alpha * 90)) * 3, 1);
		Color color = new Color(type.color, 1).dim(alpha);
		content.pushMatrix();
		content.translate(pos.x * DeviceType.RENDER_SIZE, pos.y * DeviceType.RENDER_SIZE);
		content.rotate(rot);
		content.drawQuad(new Vec4f(-DeviceType.RENDER_SIZE * alpha / 2, -DeviceType.RENDER_SIZE * alpha / 2,
				DeviceType.RENDER_SIZE * alpha, DeviceType.RENDER_SIZE * alpha), color, null);
		content.popMatrix();
	}
	
}
