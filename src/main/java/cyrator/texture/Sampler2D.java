package cyrator.texture;

import static org.lwjgl.opengl.GL11.*;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2i;
import cyrator.util.io.Address;

/**
 * An OpenGL 2D texture. The image's top row is uploaded first, so texture coordinate y 0 is the
 * top of the image.
 */
public class Sampler2D {

	int id;
	Vec2i dimensions;

	/**
	 * A null address makes no texture; subclasses such as {@link FrameBufferObject} set id and
	 * dimensions themselves.
	 */
	public Sampler2D(Address adress) throws ManagerException {
		if (adress == null) return;

		BufferedImage image;
		try (InputStream in = adress.openInputStream()) {
			image = ImageIO.read(in);
		} catch (Exception e) {
			image = null;
		}
		if (image == null) throw new ManagerException("Unable to read image \"" + adress.getPath() + "\"");

		dimensions = new Vec2i(image.getWidth(), image.getHeight());
		ByteBuffer pixels = BufferUtils.createByteBuffer(dimensions.x * dimensions.y * 4);
		for (int y = 0; y < dimensions.y; y++) {
			for (int x = 0; x < dimensions.x; x++) {
				int argb = image.getRGB(x, y);
				pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
			}
		}
		pixels.flip();

		id = glGenTextures();
		glBindTexture(GL_TEXTURE_2D, id);
		glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, dimensions.x, dimensions.y, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		glBindTexture(GL_TEXTURE_2D, 0);
	}

	/**
	 * @return The size in pixels.
	 */
	public Vec2i dimensions() {
		return dimensions;
	}

	/**
	 * Binds with nearest filtering.
	 */
	public void bind() {
		bind(GL_NEAREST);
	}

	/**
	 * Binds with linear filtering.
	 */
	public void bindSmoothed() {
		bind(GL_LINEAR);
	}

	private void bind(int filter) {
		glBindTexture(GL_TEXTURE_2D, id);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, filter);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, filter);
	}

	public void dispose() {
		glDeleteTextures(id);
	}

	/**
	 * Unbinds any texture, so later drawing is untextured.
	 */
	public static void releaseAny() {
		glBindTexture(GL_TEXTURE_2D, 0);
	}
}
