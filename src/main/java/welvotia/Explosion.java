/*
 * An expanding, fading ring drawn around a point, driven by a ProgressTimer built with 0.4;
 * finalSize sets the radius the ring grows to.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Explosion {

	Color color;
	Vec2f center;
	ProgressTimer timer;
	float finalSize = 20;

	public Explosion(Color color, Vec2<?> center) {
		this.color = color;
		// The center is stored in world units; render scales it by RENDER_SIZE, the same factor
		// used to draw devices.
		this.center = new Vec2f(1, 1).mul(center);
		timer = new ProgressTimer(0.4);
	}

	public Explosion(Color color, Vec2<?> center, float finalSize) {
		this(color, center);
		this.finalSize = finalSize;
	}

	public void render(ImmediateContent content) {
		float progress = (float)timer.getProgress();
		float radius = progress;
		// Opacity is 1 at progress 0 and falls as sin(progress * 90) grows.
		float alpha = 1 + MathUtil.sin(-progress * 90);
		float width = progress * 0.9f;
		// The ring's inner radius grows to finalSize and its width to 0.9 of that, so finalSize 20
		// ends at 0.1 to 0.19 screen units.
		content.drawRing(
				center.mul(new Vec2f(DeviceType.RENDER_SIZE, DeviceType.RENDER_SIZE)),
				radius * finalSize * DeviceType.RENDER_SIZE,
				(radius + width) * finalSize * DeviceType.RENDER_SIZE,
				100,
				new Color(color, 0),
				new Color(color, alpha));
	}

}
