/*
 * Builds an offscreen render target: a framebuffer whose color goes to an RGBA8 texture of the
 * given resolution and whose depth goes to a 24-bit renderbuffer. The texture id becomes the
 * inherited sampler id, so the finished image can be sampled like any other texture. Callers
 * switch drawing onto it with bindToRender, which clears it and sets a viewport and an
 * orthographic projection, and switch back with releaseAny, which also reapplies the current
 * screen. dispose deletes all three GL objects.
 */
package cyrator.texture;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL14.*;
import static org.lwjgl.opengl.GL30.*;

import java.nio.ByteBuffer;

import cyrator.core.Core;
import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;

public class FrameBufferObject extends Sampler2D {
	
	@Deprecated
	public int fboId;
	@Deprecated
	int rboDepthBufferId;
	
	Vec2i res;
	Vec2f aspect;
	
	public FrameBufferObject(Vec2i res, Vec2f aspect) throws ManagerException {
		super(null);
		
		this.res = res.clone();
		this.aspect = aspect.clone();
		
		int fboId = glGenFramebuffers();
		int texId = glGenTextures();
		int rboDepthBufferId = glGenRenderbuffers();
		
		glBindFramebuffer(GL_FRAMEBUFFER, fboId);
		glBindTexture(GL_TEXTURE_2D, texId);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_GENERATE_MIPMAP, GL_TRUE);
		// Passing no pixel data only allocates storage of res.x by res.y texels, which the
		// framebuffer fills later.
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, res.x, res.y, 0, GL_RGBA, GL_INT, (ByteBuffer) null);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texId, 0);
		
		glBindRenderbuffer(GL_RENDERBUFFER, rboDepthBufferId);
		glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT24, res.x, res.y);
		glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, rboDepthBufferId);
		
		// The ids are stored only when the framebuffer is complete; otherwise fboId and
		// rboDepthBufferId keep their defaults and id is not set, so bindToRender would bind
		// framebuffer 0, the default one.
		if(glCheckFramebufferStatus(GL_FRAMEBUFFER) == GL_FRAMEBUFFER_COMPLETE) {
			this.fboId = fboId;
			this.rboDepthBufferId = rboDepthBufferId;
			id = texId;
		}
		glBindTexture(GL_TEXTURE_2D, 0);
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		dimensions = res.clone();
	}
	
	public void bindToRender() {
		glBindFramebuffer(GL_FRAMEBUFFER, fboId);
		
		glClear(GL_COLOR_BUFFER_BIT);
		
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		// The viewport covers the full texture resolution, not the window size.
		glViewport(0, 0, res.x, res.y);
		
		glMatrixMode(GL_MODELVIEW);
		
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		// Drawing coordinates run from 0 to aspect.x horizontally and from 0 to aspect.y
		// vertically, origin at the bottom left; e.g. aspect (1.6, 1) spreads a 1.6 by 1 area over
		// all res pixels.
		glOrtho(0.0, aspect.x, 0.0, aspect.y, -1.0, 1.0);
		glMatrixMode(GL_MODELVIEW);
	}
	
	@Override
	public void dispose() {
		glDeleteFramebuffers(fboId);
		glDeleteRenderbuffers(rboDepthBufferId);
		glDeleteTextures(id);
	}
	
	/**
	 * Binding framebuffer 0 sends drawing back to the window; the current screen then reapplies
	 * its own state, replacing the viewport and projection bindToRender set.
	 */
	public static void releaseAny() {
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		Core.currentScreen.apply();
	}
}
