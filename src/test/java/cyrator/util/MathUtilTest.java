/*
 * Pins down the conventions of the math helpers and vector equality with small worked values.
 */
package cyrator.util;

import static org.junit.Assert.*;

import org.junit.Test;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec3d;
import cyrator.math.vector.Vec3i;
import cyrator.math.vector.Vec4d;

public class MathUtilTest {

    static final Vec2f ORIGIN = new Vec2f(0, 0);

    @Test
    public void anglesRunClockwiseFromTheYAxis() {
        // Angles start at 0 on +y and run clockwise: (1, 1) is 45, +x is 90 and (1, -1) is 135.
        assertEquals(0, MathUtil.relativeAngle(ORIGIN, new Vec2f(0, 5)), 1e-4);
        assertEquals(45, MathUtil.relativeAngle(ORIGIN, new Vec2f(1, 1)), 1e-4);
        assertEquals(90, MathUtil.relativeAngle(ORIGIN, new Vec2f(3, 0)), 1e-4);
        assertEquals(135, MathUtil.relativeAngle(ORIGIN, new Vec2f(1, -1)), 1e-4);
        // From (5, 5) to (2, 5) points along -x, which is 270.
        assertEquals(270, MathUtil.relativeAngle(new Vec2d(5, 5), new Vec2d(2, 5)), 1e-4);
        // Two equal points give 0.
        assertEquals(0, MathUtil.relativeAngle(ORIGIN, ORIGIN), 0);
        // vectorize inverts the convention: 90 points along +x and 180 along -y.
        assertEquals(1, MathUtil.vectorize(90).x, 1e-6);
        assertEquals(-1, MathUtil.vectorize(180).y, 1e-6);
    }

    @Test
    public void theShortestTurnIsSignedAndWrapsAround() {
        // The turn crosses 0: from 350 to 10 is +20 and back is -20.
        assertEquals(20, MathUtil.shortestAngle(350, 10), 1e-4);
        assertEquals(-20, MathUtil.shortestAngle(10, 350), 1e-4);
        // An exact half turn comes out as -180.
        assertEquals(-180, MathUtil.shortestAngle(190, 10), 1e-4);
        // -700 is 20 and -750 is 330 modulo 360, so the shortest turn from the first to the second
        // is -50.
        assertEquals(-50, MathUtil.shortestAngle(-700, -750), 1e-3);
        // Negative angles are brought into the 0 to 360 range.
        assertEquals(270, MathUtil.toDegreeAngle(-90), 0);
    }

    @Test
    public void distancesAndRangesExcludeTheEdge() {
        // Float and double vectors mix; a 3-4-5 triangle gives 5.
        assertEquals(5, MathUtil.distance(new Vec2f(3, 0), new Vec2d(0, -4)), 1e-6);
        assertTrue(MathUtil.disInRange(ORIGIN, new Vec2f(3, 4), 5.01f));
        // The range is exclusive, so a distance of exactly 5 is outside a range of 5.
        assertFalse(MathUtil.disInRange(ORIGIN, new Vec2f(3, 4), 5));
        // Rounds toward negative infinity, so -2.5 gives -3, not the -2 a cast would give.
        assertEquals(-3, MathUtil.floorOf(-2.5f));
        assertEquals(-2, MathUtil.floorOf(-2.0));
        assertEquals(2, MathUtil.floorOf(2.7f));
    }

    @Test
    public void powersOfNegativeBasesKeepTheSignOfOddExponentsOnly() {
        assertEquals(8, MathUtil.potency(2, 3), 0);
        assertEquals(4, MathUtil.potency(-2, 2), 0);
        // Only an odd power of a negative base stays negative.
        assertEquals(-8, MathUtil.potency(-2, 3), 0);
    }

    @Test
    public void vectorsOfDifferentLengthsAreUnequalFromBothSides() {
        // Equality fails both ways even when the shorter vector's components match the longer
        // one's start.
        assertNotEquals(new Vec2i(1, 2), new Vec3i(1, 2, 3));
        assertNotEquals(new Vec3i(1, 2, 3), new Vec2i(1, 2));
        assertNotEquals(new Vec3d(1, 2, 3), new Vec4d(1, 2, 3, 4));
        assertEquals(new Vec2i(1, 2), new Vec2i(1, 2));
    }
}
