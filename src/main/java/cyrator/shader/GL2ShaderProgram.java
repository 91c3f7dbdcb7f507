package cyrator.shader;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL20.*;

import cyrator.core.ManagerException;
import cyrator.util.io.Address;
import cyrator.util.io.IOUtil;

/**
 * A GLSL program of a vertex and a fragment shader, through OpenGL 2.0.
 */
public class GL2ShaderProgram {

	int id;

	/**
	 * Reads both sources from their addresses.
	 */
	public GL2ShaderProgram(Address vertex, Address fragment) throws ManagerException {
		this(read(vertex), read(fragment));
	}

	/**
	 * The attribute names are bound to locations 0, 1, 2 ... in the order given, before linking.
	 */
	public GL2ShaderProgram(String vertex, String fragment, String... attributes) throws ManagerException {
		int vertexId = compile(GL_VERTEX_SHADER, vertex);
		int fragmentId = compile(GL_FRAGMENT_SHADER, fragment);

		id = glCreateProgram();
		glAttachShader(id, vertexId);
		glAttachShader(id, fragmentId);
		for (int i = 0; i < attributes.length; i++) {
			glBindAttribLocation(id, i, attributes[i]);
		}
		glLinkProgram(id);
		glDeleteShader(vertexId);
		glDeleteShader(fragmentId);

		if (glGetProgrami(id, GL_LINK_STATUS) == GL_FALSE) {
			String log = glGetProgramInfoLog(id, 4096);
			glDeleteProgram(id);
			throw new ManagerException("Unable to link shader program: " + log);
		}
	}

	private static String read(Address adress) throws ManagerException {
		String source = IOUtil.readFile(adress);
		if (source.isEmpty()) throw new ManagerException("Unable to read shader \"" + adress.getPath() + "\"");
		return source;
	}

	private static int compile(int type, String source) throws ManagerException {
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);

		if (glGetShaderi(shader, GL_COMPILE_STATUS) == GL_FALSE) {
			String log = glGetShaderInfoLog(shader, 4096);
			glDeleteShader(shader);
			throw new ManagerException("Unable to compile shader: " + log);
		}
		return shader;
	}

	/**
	 * Draws with this program from now on.
	 */
	public void apply() {
		glUseProgram(id);
	}

	/**
	 * Sets a uniform of this program, which must be applied.
	 */
	public void applyUniform(String name, int value) {
		glUniform1i(glGetUniformLocation(id, name), value);
	}

	public void applyUniform(String name, float value) {
		glUniform1f(glGetUniformLocation(id, name), value);
	}

	/**
	 * Back to the fixed-function pipeline.
	 */
	public static void useDefault() {
		glUseProgram(0);
	}
}
