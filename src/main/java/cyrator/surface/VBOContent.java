/*
 * Collects vertices in a float list and, on each draw, uploads them to a stream vertex buffer and
 * draws them as quads with a small shared index buffer and a built-in pass-through shader. The GL
 * objects and the shader are created on the first draw, so draw must run with a current OpenGL
 * context. Each vertex is ten floats: position (4), color (4) and texture coordinate (2). Vertices
 * added with addVertex or drawQuad wait in the list until the next draw, which renders every
 * complete group of four and then empties the list.
 */
package cyrator.surface;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;
import static org.lwjgl.opengl.GL32.*;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;

import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vector;
import cyrator.shader.GL2ShaderProgram;
import cyrator.shader.VertexAttribute;
import cyrator.texture.Texture;
import cyrator.util.Color;
import cyrator.util.Logger;

public class VBOContent extends Content {
	
	/**
	 * Also serves as the initialization flag: ensureInitialization does nothing once it is
	 * non-null.
	 */
	GL2ShaderProgram shader;

	ByteBuffer dataBuffer;
	/**
	 * Grows by VERTEX_STRIDE floats per vertex; draw reads it in groups of 4 * VERTEX_STRIDE
	 * floats, one quad each.
	 */
	ArrayList<Float> data = new ArrayList<Float>();
	/**
	 * Buffer capacity for the next upload; draw only ever doubles it, so it never shrinks.
	 */
	int expectedVertices = 256;
	
	int dataVaoId;
	int dataVboId;
	int indicesVboId;
	
	/**
	 * Writes the first four positions with z 0, w 1 and a zero texture coordinate, in the order
	 * given; the index pattern 0,1,2 / 2,3,0 turns them into two triangles sharing the edge from
	 * vertex 0 to vertex 2.
	 */
	public void drawQuad(Vec2f[] vertices, Color[] colors, Vec2f[] texCoords, Texture texture, VertexAttribute[] attributes, Vector[][] values) {
		for(int i = 0; i < 4; i++) {
			addVertex(new Vec4f(vertices[i].x, vertices[i].y, 0, 1), colors[i], new Vec2f(0, 0));
		}
	}
	
	/**
	 * The list is emptied after each draw.
	 */
	public void addVertex(Vec4f position, Color color, Vec2f texCoord) {
		data.add(position.x);
		data.add(position.y);
		data.add(position.z);
		data.add(position.w);
		data.add(color.x);
		data.add(color.y);
		data.add(color.z);
		data.add(color.w);
		data.add(texCoord.x);
		data.add(texCoord.y);
	}
	
	private static final int FLOAT_BYTES = 4;
	/**
	 * Floats per vertex; 10 * FLOAT_BYTES gives a 40-byte stride, and the attribute offsets 0, 16
	 * and 32 follow from it.
	 */
	private static final int VERTEX_STRIDE = 10;
	
	@Override
	public final void draw() throws ManagerException {
		ensureInitialization();
		
		Logger.log(data.size());
		
		// Doubles the capacity until it is at least data.size(); e.g. 300 floats with a capacity
		// of 256 gives 512 and a buffer of 512 * 40 bytes.
		int newExpectedVertices = expectedVertices;
		while(data.size() > newExpectedVertices) {
			newExpectedVertices *= 2;
		}
		ByteBuffer newDataBuffer = BufferUtils.createByteBuffer(newExpectedVertices * VERTEX_STRIDE * FLOAT_BYTES);
		FloatBuffer floatDataBuffer = newDataBuffer.asFloatBuffer();
		for(int i = 0; i < data.size(); i++) {
			floatDataBuffer.put(data.get(i).floatValue());
		}
		// After flip the limit is the number of floats written, so glBufferData sizes the store to
		// the data actually present, not to the whole allocation.
		floatDataBuffer.flip();
		glBindBuffer(GL_ARRAY_BUFFER, dataVboId);
		// Re-specifying the store keeps the same buffer id, so the attribute pointers recorded in
		// the VAO at setup still apply.
		glBufferData(GL_ARRAY_BUFFER, floatDataBuffer, GL_STREAM_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		dataBuffer = newDataBuffer;
		expectedVertices = newExpectedVertices;
		
		shader.apply();
		glBindVertexArray(dataVaoId);
		glEnableVertexAttribArray(0);
		glEnableVertexAttribArray(1);
		glEnableVertexAttribArray(2);

		// The index buffer was bound outside the VAO at setup, so the VAO holds no index binding
		// and it has to be bound here on every draw.
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indicesVboId);
		
		// Six byte indices over vertices 0 to 3 draw one quad; the base vertex moves them on to
		// each quad of the batch in turn.
		for(int quad = 0; quad < data.size() / VERTEX_STRIDE / 4; quad++) {
			// For example, 80 floats are 8 vertices and give two calls, with base vertex 0 and 4;
			// vertices that do not complete a quad are not drawn but are still cleared below.
			glDrawElementsBaseVertex(GL_TRIANGLES, 6, GL_UNSIGNED_BYTE, 0, quad * 4);
		}
		
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
		glDisableVertexAttribArray(0);
		glDisableVertexAttribArray(1);
		glDisableVertexAttribArray(2);
		glBindVertexArray(0);
		
		glUseProgram(0);
		
		data.clear();
	}
	
	/**
	 * Creates the VAO, the vertex buffer, the index buffer and then the shader; because the shader
	 * is assigned last, a throwing shader constructor leaves it null and the next draw runs this
	 * setup again.
	 */
	private void ensureInitialization() throws ManagerException {
		if(shader != null) {
			return;
		}
		
		// The initial store holds 256 * 40 = 10240 bytes; draw replaces it before anything is
		// drawn.
		dataBuffer = BufferUtils.createByteBuffer(expectedVertices * VERTEX_STRIDE * FLOAT_BYTES);
		
		// two triangles forming a quad
		byte[] indices = new byte[] {
			0, 1, 2,
			2, 3, 0
		};
		ByteBuffer indicesBuffer = BufferUtils.createByteBuffer(6);
		indicesBuffer.put(indices);
		indicesBuffer.flip();
		
		dataVaoId = glGenVertexArrays();
		glBindVertexArray(dataVaoId);
		
		dataVboId = glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER, dataVboId);
		glBufferData(GL_ARRAY_BUFFER, dataBuffer, GL_STREAM_DRAW);
		// Position, color and texture coordinate sit at byte offsets 0, 16 and 32 within each
		// 40-byte vertex; the three names passed to the shader at the end appear in the same order
		// as these indices 0, 1 and 2.
		glVertexAttribPointer(0, 4, GL_FLOAT, false, VERTEX_STRIDE * FLOAT_BYTES, 0);
		glVertexAttribPointer(1, 4, GL_FLOAT, false, VERTEX_STRIDE * FLOAT_BYTES, 16);
		glVertexAttribPointer(2, 2, GL_FLOAT, false, VERTEX_STRIDE * FLOAT_BYTES, 32);
		glBindBuffer(GL_ARRAY_BUFFER, 0);

		glBindVertexArray(0);
		
		indicesVboId = glGenBuffers();
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indicesVboId);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER, indicesBuffer, GL_STATIC_DRAW);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
		
		// The vertex stage passes the position through unchanged, so positions must already be in
		// clip space; the fragment stage outputs the interpolated vertex color.
		shader = new GL2ShaderProgram(
				"#version 130\n" +
				"in vec4 in_Position;" +
				"in vec4 in_Color;" +
				"in vec2 in_TexCoord;" +
				""+
				"out vec4 pass_Color;" +
				"out vec2 pass_TexCoord;" +
				""+
				"void main(void) {" +
				""+
				"\tgl_Position = in_Position;" +
				"\tpass_Color = in_Color;" +
				"\tpass_TexCoord = in_TexCoord;" +
				"}",
				"#version 130\n" +
				"uniform sampler2D texture_diffuse;" +
				""+
				"in vec4 pass_Color;" +
				"in vec2 pass_TexCoord;" +
				""+
				"out vec4 out_Color;" +
				""+
				"void main(void) {" +
				"\tout_Color = pass_Color;" +
				"\tvec4 texColor = texture2D(texture_diffuse, pass_TexCoord);" +
				"}",
				"in_Position",
				"in_Color",
				"in_TexCoord");
	}
}
