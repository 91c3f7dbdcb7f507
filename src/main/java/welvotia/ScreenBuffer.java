/*
 * Renders bufferedContent into an off-screen frame buffer and shows that buffer full-screen,
 * through a gamma shader when it loaded. Each render call first draws what the buffer held from
 * the previous call, then clears it and renders the new content, so the screen trails the content
 * by one call.
 */
package welvotia;

import cyrator.core.Core;
import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.shader.GL2ShaderProgram;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.texture.FrameBufferObject;
import cyrator.texture.Texture;
import cyrator.util.Color;
import cyrator.util.Logger;
import cyrator.util.io.Address;

import welvotia.ui.Options;

public class ScreenBuffer {

    FrameBufferObject frameBuffer;
    Content bufferedContent;
    ImmediateContent content = new ImmediateContent();

    GL2ShaderProgram shader;
    /**
     * Static, so shared by every instance; the last constructor run decides whether render applies
     * the shader.
     */
    public static boolean useShader;

    public ScreenBuffer() throws ManagerException {
        try {
            shader = new GL2ShaderProgram(new Address("res://vert.shd"), new Address("res://frag.shd"));
            shader.apply();
            // Binds the sceneBuffer sampler to texture unit 0 once, at setup.
            shader.applyUniform("sceneBuffer", 0);
            GL2ShaderProgram.useDefault();
            useShader = true;
        }catch (ManagerException e) {
            useShader = false;
            e.printStackTrace();
            Logger.log("Shader disabled");
        }
    }

    public void render() throws ManagerException {
        // The buffer is recreated, disposing the old one, on the first call and whenever the
        // screen resolution changes.
        if(frameBuffer == null || !Core.currentScreen.getResolution().equals(frameBuffer.dimensions())) {
            if(frameBuffer != null) frameBuffer.dispose();
            frameBuffer = new FrameBufferObject(Core.currentScreen.getResolution(), Core.currentScreen.getAspect());
        }
        if(useShader) {
            shader.apply();
            shader.applyUniform("u_Gamma", Options.brightness);
        }
        content.drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), Color.WHITE, new Texture(frameBuffer, true));
        if(useShader) GL2ShaderProgram.useDefault();
        frameBuffer.bindToRender();
        content.drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), Color.BLACK, null);
        // bufferedContent is not assigned in this class and must be set before render.
        bufferedContent.render();
        FrameBufferObject.releaseAny();
    }

}
