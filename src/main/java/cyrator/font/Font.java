package cyrator.font;

import java.util.HashMap;

import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.texture.Sampler2D;
import cyrator.texture.Texture;
import cyrator.util.io.Address;

/**
 * Used for displaying texts on screen.
 */
public class Font {
	/**
	 * Additional, custom distance between two lines relative to the size of the font.
	 */
	float lineOffsetPerSize = 0;
	/**
	 * The sampler that is used to display the font.
	 */
	public Sampler2D sampler;
	/**
	 * A HashMap that stores every character and its matching position in the font texture.
	 */
	public HashMap<Character, Vec4f> chars;
	/**
	 * Whether bilinear filtering should be applied to the font texture.
	 */
	boolean smoothed;
	
	/**
	 * Font constructor.
	 * @param adress The address of the font texture.
	 * @param smoothed Whether bilinear filtering should be applied to the font texture.
	 * @param lineOffsetPerSize Additional, custom distance between two lines relative to the size of the font.
	 * @throws ManagerException If the font texture can't be loaded.
	 */
	public Font (Address adress, boolean smoothed, float lineOffsetPerSize) throws ManagerException {
		// this(...) has to be the first statement, so the offset is set only after the texture has
		// loaded. If loading throws, the offset is never stored.
		this(adress, smoothed);
		this.lineOffsetPerSize = lineOffsetPerSize;
	}
	
	/**
	 * Font constructor.
	 * @param adress The address of the font texture.
	 * @param smoothed Whether bilinear filtering should be applied to the font texture.
	 * @throws ManagerException If the font texture can't be loaded.
	 */
	public Font (Address adress, boolean smoothed) throws ManagerException {
		this.smoothed = smoothed;
		this.chars = new HashMap<Character, Vec4f>();
		
		// A null address leaves sampler null, so charTexture returns null for every character.
		if (adress!= null) {
			try {
				sampler = new Sampler2D(adress);
			} catch (ManagerException e) {
				// Rethrows the failure so the message names the font.
				throw new ManagerException("Unable to load font: "+e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * @param character The character you want the texture for.
	 * @return A texture that represents the given character.
	 */
	public Texture charTexture (Character character) {
		if (sampler==null) return null;
		
		// Entries in chars take precedence over the grid below. Each Texture gets a clone rather
		// than the stored vector.
		if (chars.get(character)!=null) return new Texture(sampler, chars.get(character).clone(), smoothed);
		else if (character < 256){
			// The fallback treats the texture as a 16x16 grid holding characters 0-255, laid out
			// row by row. For 'A' (65): charX = 1 and charY = 4 + 1 = 5, giving x = 0.0625, y = 1
			// - 5/16 = 0.6875 and a cell size of 0.0625.
			int charX = character % 16;
			int charY = (character - charX) / 16 + 1;
			
			return new Texture(sampler, new Vec4f(charX * (float) 1/16, 1 - (charY * (float) 1/16), (float) 1/16, (float) 1/16), smoothed);
		} else return new Texture(sampler, new Vec4f(0,0,0,0), smoothed);
	}
	
	/**
	 * 
	 * @return The font's line offset.
	 */
	public float getLineOffset() {
		return lineOffsetPerSize;
	}
	
	/**
	 * 
	 * @param c The character you want the relative width for.
	 * @return The relative width of the given character.
	 */
	public float getCharWidth (char c) {
		Vec2f[] vecs = charTexture(c).getTextureExcerpts();
		// This is width over height in pixels, taken from the excerpt corners and scaled by the
		// sampler size. A 1/16 cell of a 256x256 texture gives 16/16 = 1.0. It needs a non-null
		// sampler. A character without a cell has a zero-size excerpt and a width of 0.
		float height = (vecs[2].y - vecs[1].y) * sampler.dimensions().y;
		return height == 0 ? 0 : ((vecs[1].x - vecs[0].x)*sampler.dimensions().x)/height;
	}
	
	/**
	 * 
	 * @param string The string you want the relative width for.
	 * @return The relative width of the given string.
	 */
	public float getStringWidth (String string) {
		// An empty string gives 0.
		float size = 0;
		for (char c : string.toCharArray()) {
			size += getCharWidth(c);
		}
		
		return size;
	}
}
