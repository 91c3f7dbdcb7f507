/*
 * Draws a parallax star field in layers of square sectors. Each sector's stars are generated on
 * first use from a seed built from the sector, the layer and a per-run constant, so a sector looks
 * the same each time it is revisited during a run. Each layer caches recent sectors and evicts the
 * oldest in batches.
 */
package welvotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class StarBackground {

	public ArrayList<StarLayer> layers = new ArrayList<StarLayer>();

	/**
	 * A sector cache that remembers insertion order. Once it holds more than 15 sectors, it evicts
	 * the 6 oldest, so its size stays between 10 and 15.
	 */
	public class StarLayer extends HashMap<Vec2i, ArrayList<Star>>{
		LinkedList<Vec2i> sectors = new LinkedList<Vec2i>();
		@Override
		public ArrayList<Star> put(Vec2i key, ArrayList<Star> value) {
			super.put(key, value);
			sectors.add(key);
			if (sectors.size() > LAYERS * 2.5f) {
				for (int i = 0; i < LAYERS; i++) {
					this.remove(sectors.get(0));
					sectors.removeFirst();
				}
				return value;
			}
			return value;
		}
	}
	public static final int SECTOR_SIZE = 500;
	public static final float MIN_LAYER = 2f;
	public static final int LAYERS = 6;
	/**
	 * Fixed once per run, so it keeps star layouts the same within a run while varying them across
	 * runs.
	 */
	static final int RANDOM_NUMBER = (int) (Math.random() * SECTOR_SIZE);

	public StarBackground() {
		for (int i = 0; i < LAYERS; i++) {
			layers.add(new StarLayer());
		}
	}

	private ArrayList<Star> getStarSector(Vec2i vec2i, int layer) {
		StarLayer m = layers.get(layer);
		ArrayList<Star> stars = m.get(vec2i);
		if (stars != null) {
			return stars;
		}
		Random r = new Random(vec2i.hashCode() + layer + RANDOM_NUMBER);
		stars = new ArrayList<Star>();
		// The bound draws from r again on each iteration, so a layer gets at least (layer+1)*20
		// stars and fewer than (layer+1)*50. Layer 0 gets 20 to 49. Because r is seeded, the count
		// repeats for the same sector.
		for (int i = 0; i < (layer + 1) * 20 + r.nextInt((layer+1) * 30); i++) {
			stars.add(new Star(new Vec2f(r.nextFloat(), r.nextFloat()), r.nextFloat()));
		}
		m.put(vec2i, stars);
		return stars;
	}

	public static Vec2f renderFactor = new Vec2f(0.005f, 0.005f);
	public void render(ImmediateContent content, Vec2<?> playerPos) {
		for (int i = 0; i < layers.size(); i++) {
			// Deeper layers move more slowly: layer 0 scales the player position by 1/2, and layer
			// 5 scales it by 1/4.5.
			Vec2f pos = new Vec2f(1f/(MIN_LAYER + i / 2f), 1f/(MIN_LAYER + i / 2f)).mul(playerPos);
			content.pushMatrix();
			// Visits every sector that overlaps a 200-unit square around the scaled position,
			// usually 1 to 4 sectors.
			for (int x = MathUtil.floorOf((pos.x-100) / SECTOR_SIZE); x <= MathUtil.floorOf((pos.x+100)/SECTOR_SIZE); x++) {
				for (int y = MathUtil.floorOf((pos.y-100) / SECTOR_SIZE); y <= MathUtil.floorOf((pos.y+100)  / SECTOR_SIZE); y++) {
					ArrayList<Star> stars = getStarSector(new Vec2i(x, y), i);
					for (Star s : stars) {
						// Alpha drops by 0.04 per layer, so layer 5 is drawn at 0.05.
						content.drawQuad(new Vec4f(-pos.x + (x + s.pos.x) * SECTOR_SIZE - 0.0025f + s.depth * (((x + s.pos.x) * SECTOR_SIZE) - pos.x), -pos.y + (y + s.pos.y) * SECTOR_SIZE - 0.0025f + s.depth * (((y + s.pos.y) * SECTOR_SIZE) - pos.y), 0.005f, 0.005f).mul(new Vec4f(renderFactor.x, renderFactor.y, 1, 1)), new Color(Color.WHITE, 0.25f - i * 0.04f), null);
					}
				}
			}
			content.popMatrix();
		}
	}

	private class Star {
		Vec2f pos;
		float depth;
		public Star(Vec2f pos, float depth) {
			this.pos = pos;
			this.depth = depth;
		}
	}
}
