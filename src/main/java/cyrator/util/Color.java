/*
 * Stores an RGBA color in the four components of a vector, with x, y, z and w holding red, green,
 * blue and alpha. The dim methods return new colors, while the setters change this instance in
 * place. The three-component constructor sets alpha to 1, so all the named constants are fully
 * opaque.
 */
package cyrator.util;

import cyrator.math.vector.Vec4f;

public class Color extends Vec4f {

	public Color(float red, float green, float blue) {
		super(red, green, blue, 1);
	}
	
	public Color(float red, float green, float blue, float alpha) {
		super(red, green, blue, alpha);
	}
	
	public Color(Color rgb, float alpha) {
		super(rgb.x, rgb.y, rgb.z, alpha);
	}
	
	/**
	 * Scales red, green and blue and keeps alpha; e.g. GRAY dimmed by 0.5 gives (0.25, 0.25, 0.25,
	 * 1).
	 */
	public Color dim(float factor) {
		return new Color(x * factor, y * factor, z * factor, w);
	}
	
	public Color dim(float redFactor, float greenFactor, float blueFactor) {
		return new Color(x * redFactor, y * greenFactor, z * blueFactor, w);
	}
	
	/**
	 * Changes this instance itself, so a shared constant such as RED should be cloned before it is
	 * changed.
	 */
	public void setRed(float red) {
		x = red;
	}
	
	public void setGreen(float green) {
		y = green;
	}
	
	public void setBlue(float blue) {
		z = blue;
	}
	
	public float getRed() {
		return x;
	}
	
	public float getGreen() {
		return y;
	}
	
	public float getBlue() {
		return z;
	}
	
	public float getAlpha() {
		return w;
	}
	
	@Override
	public Color clone() {
		return new Color(x, y, z, w);
	}
	
	/**
	 * These are shared instances that any caller can change through the setters.
	 */
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color RED = new Color(1, 0, 0);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final Color PURPLE = new Color(1, 0, 1);
	public static final Color DARK_GREEN = new Color(0, 0.5F, 0.125F);
	public static final Color BLUE = new Color(0, 0, 1);
	public static final Color LIGHT_BLUE = new Color(0, 0.5F, 1);
	public static final Color DARK_BLUE = new Color(0, 0, 0.5F);
	public static final Color YELLOW = new Color(1, 1, 0);
	public static final Color ORANGE = new Color(1, 0.5F, 0);
	public static final Color MEDIUM_BLUE = new Color(0, 0, 0.75F);
	public static final Color CYAN = new Color(0, 0.5F, 0.5F);
	public static final Color GRAY = new Color(0.5F, 0.5F, 0.5F);
	public static final Color LIGHT_GRAY = new Color(0.75F, 0.75F, 0.75F);
	public static final Color DARK_GRAY = new Color(0.25F, 0.25F, 0.25F);
	public static final Color BROWN = new Color(0.5F, 0.15F, 0);
	public static final Color DARK_BROWN = new Color(0.05F, 0.015F, 0);
}
