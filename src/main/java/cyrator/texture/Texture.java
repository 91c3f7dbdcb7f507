package cyrator.texture;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;

/**
 * A sampler and the texture coordinates of the four corners it is drawn with.
 */
public class Texture {

	Sampler2D sampler;
	Vec2f[] excerpts;
	boolean smoothed;

	public Texture(Sampler2D sampler, Vec2f[] excerpts, boolean smoothed) {
		this.sampler = sampler;
		this.excerpts = excerpts;
		this.smoothed = smoothed;
	}

	/**
	 * x and y give the corner, z the width and w the height, in the corner order of
	 * LaunchConfiguration.Textureset.addTexture.
	 */
	public Texture(Sampler2D sampler, Vec4f excerpt, boolean smoothed) {
		this(sampler, new Vec2f[] { new Vec2f(excerpt.x, excerpt.y), new Vec2f(excerpt.x + excerpt.z, excerpt.y),
				new Vec2f(excerpt.x + excerpt.z, excerpt.y + excerpt.w), new Vec2f(excerpt.x, excerpt.y + excerpt.w) },
				smoothed);
	}

	/**
	 * The whole sampler, upright. Drawing flips texture y for images, whose top row comes first; a
	 * framebuffer holds its bottom row first, so it takes the corners upside down.
	 */
	public Texture(Sampler2D sampler, boolean smoothed) {
		this(sampler, sampler instanceof FrameBufferObject ? new Vec4f(0, 1, 1, -1) : new Vec4f(0, 0, 1, 1), smoothed);
	}

	public Vec2f[] getTextureExcerpts() {
		return excerpts;
	}

	public void bind() {
		if (smoothed) sampler.bindSmoothed();
		else sampler.bind();
	}
}
