/*
 * Draws a radar overlay centred on the screen: a backdrop disc and rim, arcs toward each spawn,
 * screen-border lines, a grid of ring arcs and radial spokes around the world origin, and ship
 * markers. render does it all in one pass, scaling every alpha by the two fade timers and calling
 * drawRadialLevel for the spokes. After the border lines the matrix is translated by the negated
 * viewport, so grid and ships use world coordinates times DeviceType.RENDER_SIZE.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class RadarView {

    /**
     * Ring n of the grid is drawn at radius n * RING_ORBIT_DIS world units; it also sets the
     * minimum distance and the spoke level scale.
     */
    private static final float RING_ORBIT_DIS = 60;

    ProgressTimer fadeIn = new ProgressTimer(0.5);
    ProgressTimer fadeOut = new ProgressTimer(0.2);

    public void render(Game content, ArrayList<Ship> ships, Vec2d viewport) {
        // The fade-in term is added and the fade-out term subtracted, each from its timer's
        // progress scaled by 90, and the result multiplies every alpha below.
        float alpha = MathUtil.sin((float) fadeIn.getProgress() * 90) - (1 - MathUtil.cos((float) fadeOut.getProgress() * 90));
        Color gridColor = new Color(Color.GREEN.dim(0.2f), 0.5f * alpha);
        content.drawCircle(new Vec2f(0, 0), 0.5f, 100, new Color(Color.GREEN.dim(0.05f), 0.5f * alpha));
        content.drawRing(new Vec2f(0, 0), 0.5f * 0.95f, 0.5f, 100, new Color(Color.GREEN.dim(0.25f), 0.2f * alpha));
        for (Spawn spawn : content.spawns) {
            float dis = MathUtil.distance(viewport, spawn.center);
            // Arc width shrinks with spawn distance: if log(dis, 8) returns 2, the width is 14 - 4
            // = 10, so the bow spans angle ± 5.
            float width = 14 - MathUtil.log(dis, 8) * 2;
            float angle = MathUtil.relativeAngle(viewport, spawn.center);
            content.drawBow(new Vec2f(0, 0), 0.5f * 0.94f, 0.5f * 0.95f, angle - (width / 2f), angle + (width / 2f), 10, new Color(spawn.currentTeam.shieldColor, 0.2f * alpha));
        }
        float angToCenter = MathUtil.relativeAngle(new Vec2f(0, 0), viewport);
        float disToCenter = MathUtil.distance(new Vec2f(0, 0), viewport);
        // The clamp keeps the divisions by disToCenter finite: at 60 the ring arc half-span is 180
        // / (60 / 130) = 390 degrees, a full circle, narrowing to 90 at 260.
        if (disToCenter < RING_ORBIT_DIS) disToCenter = RING_ORBIT_DIS;
        content.drawBow(new Vec2f(0, 0), 0.5f * 0.93f, 0.5f * 0.95f, (angToCenter - 90) + 180, (angToCenter + 90) + 180, 100, new Color(Color.GREEN.dim(0.25f), 0.15f * alpha));
        content.pushMatrix();

        Vec2f aspect = Core.currentScreen.getAspect();

        content.drawQuad(new Vec4f(-aspect.x / 2f, -aspect.y / 2f, aspect.x, 0.005f), gridColor, null);
        content.drawQuad(new Vec4f(-aspect.x / 2f, aspect.y / 2f, aspect.x, -0.005f), gridColor, null);
        content.drawQuad(new Vec4f(-aspect.x / 2f, -aspect.y / 2f, 0.005f, aspect.y), gridColor, null);
        content.drawQuad(new Vec4f(aspect.x / 2f, -aspect.y / 2f, -0.005f, aspect.y), gridColor, null);

        content.translate(-(float) viewport.x * DeviceType.RENDER_SIZE, -(float) viewport.y * DeviceType.RENDER_SIZE);

        // Draws up to 12 rings from index minRingOrbit upward, skipping indices below 1; at
        // disToCenter 300 this is -1, so rings 1 to 10 are drawn.
        int minRingOrbit = (int) (disToCenter / RING_ORBIT_DIS) - 6;
        for (int i = 0; i < 12; i++) {
            if (minRingOrbit + i < 1) continue;
            content.drawBow(new Vec2f(0, 0), (minRingOrbit + i) * RING_ORBIT_DIS * DeviceType.RENDER_SIZE - 0.0025f, (minRingOrbit + i) * RING_ORBIT_DIS * DeviceType.RENDER_SIZE + 0.00125f,
                    angToCenter - (180f / (disToCenter / 130f)), angToCenter + (180f / (disToCenter / 130f)), 160, gridColor);

        }

        // Spoke density doubles each time the ring index passes a power of two; the loop walks the
        // same ring window and draws a level only when it differs from the previous one, e.g. at
        // distance 600 the indices 5 to 15 give levels 2 and 3.
        int level = (int) MathUtil.log(MathUtil.max((disToCenter / RING_ORBIT_DIS) - 2, 1), 2);
        drawRadialLevel(content, level, gridColor, angToCenter);
        for (int i = 1; i < 12; i++) {
            if (i == 0) continue;
            if ((int) MathUtil.log(MathUtil.max((disToCenter / RING_ORBIT_DIS) - 6 + i, 1), 2) != level) {
                level = (int) MathUtil.log(MathUtil.max((disToCenter / RING_ORBIT_DIS) - 6 + i, 1), 2);
                drawRadialLevel(content, level, gridColor, angToCenter);
            }
        }
        for (int i = 0; i < ships.size(); i++) {
            Ship ship = ships.get(i);
            content.pushMatrix();
            if (MathUtil.disInRange(ship.pos, viewport, 100)) {
                content.pushMatrix();
                content.translate((float) ship.pos.x * DeviceType.RENDER_SIZE, (float) ship.pos.y * DeviceType.RENDER_SIZE);
                content.rotate(ship.rot);
                content.drawTriangle(new Vec2f(-0.01f, -0.01f), new Vec2f(0.01f, -0.01f), new Vec2f(0, 0.015f), new Color(ship.team.shieldColor, 0.5f * alpha), null);
                content.popMatrix();
            } else {
                // Ship out of range: draw a direction marker at the radar edge
                content.pushMatrix();
                // Translating back by the viewport cancels the outer translate, so the marker sits
                // around the radar centre: tip at radius 0.5, the disc's edge, base corners at
                // 0.48 offset ±0.005 sideways.
                content.translate((float) viewport.x * DeviceType.RENDER_SIZE, (float) viewport.y * DeviceType.RENDER_SIZE);
                float angle = MathUtil.relativeAngle(new Vec2f(1, 1).mul(viewport), new Vec2f(1, 1).mul(ship.pos));
                float sin = MathUtil.sin(angle), cos = MathUtil.cos(angle);
                content.drawTriangle(new Vec2f(sin * 0.5f, cos * 0.5f),
                        new Vec2f(sin * 0.48f - cos * 0.005f, cos * 0.48f + sin * 0.005f),
                        new Vec2f(sin * 0.48f + cos * 0.005f, cos * 0.48f - sin * 0.005f),
                        new Color(ship.team.shieldColor, 0.5f * alpha), null);
                content.popMatrix();
            }
            content.popMatrix();
        }
        content.popMatrix();
    }

    /**
     * Draws 8 * 2^level spokes, each from ring 2^level out to twice that radius, rotating 360 / (8
     * * 2^level) degrees after each quad; level 1 gives 16 spokes 22.5 degrees apart from ring 2
     * to ring 4.
     */
    private void drawRadialLevel(ImmediateContent content, int level, Color gridColor, float centerAngle) {
        int sub = (int) Math.pow(2, level);
        content.pushMatrix();
        for (int i = 0; i < 8 * sub; i++) {
            content.drawQuad(new Vec4f(-0.0015f, sub * RING_ORBIT_DIS * DeviceType.RENDER_SIZE, 0.003f, sub * RING_ORBIT_DIS * DeviceType.RENDER_SIZE), gridColor, null);
            content.rotate(360f / (sub * 8));
        }
        content.popMatrix();
    }

}
