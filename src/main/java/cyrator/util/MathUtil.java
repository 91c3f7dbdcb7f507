/*
 * Gathers static helpers for angles in degrees, rounding, powers, splitting values and 2D distance
 * and direction. The angle helpers measure clockwise from the positive y axis, and vectorize turns
 * such an angle back into a direction, so relativeAngle and vectorize are inverses of each other.
 */
package cyrator.util;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;

public class MathUtil {
	public static float toDegreeAngle(float angle) {
		// Java's % keeps the sign of the dividend, so a negative angle is shifted up by 360; e.g.
		// -90 gives 270.
		return angle >= 0 ? angle % 360 : 360 + (angle % 360);
	}
	
	public static float heron(float value, int steps) {
		float returnValue = value;

		for(int i = 0; i < steps; i++) {
			// Newton's step for the square root, starting from the value itself; e.g. 9 with 2
			// steps gives 5 and then 3.4.
			returnValue = 0.5F * (returnValue + value / returnValue);
		}
		
		return returnValue;
	}
	
	public static int floorOf(float value) {
		// A cast truncates towards zero, so a negative value with a fractional part needs one
		// subtracted; e.g. -1.5 casts to -1 and returns -2, while -2.0 stays -2.
		return value >= 0 || value == (int) value ? (int) value : (int) value - 1;
	}
	
	public static int floorOf(double value) {
		return value >= 0 || value == (int) value ? (int) value : (int) value - 1;
	}
	
	public static float sin(float angle) {
		return (float) Math.sin(Math.toRadians(angle));
	}
	
	public static float cos(float angle) {
		return (float) Math.cos(Math.toRadians(angle));
	}
	
	public static float tan(float angle) {
		return (float) Math.tan(Math.toRadians(angle));
	}
	
	public static float asin(float arc) {
		return (float) Math.toDegrees(Math.asin(arc));
	}
	
	public static float acos(float arc) {
		return (float) Math.toDegrees(Math.acos(arc));
	}
	
	public static float atan(float arc) {
		return (float) Math.toDegrees(Math.atan(arc));
	}
	
	public static float log(float src, float base) {
		// Change of base; e.g. (8, 2) gives 3.
		return (float) (Math.log(src) / Math.log(base));
	}
	
	public static float potency(float value, float potency) {
		if(potency == 0) {
			return 1;
		}
		float returnValue = value;
		if(value >= 0) {
			// Multiplies the base into itself until the loop counter reaches the exponent; e.g.
			// (3, 3) gives 3 * 3 * 3 = 27.
			for(int i = 1; i < potency; i++) {
				returnValue *= value;
			}
			return returnValue;
		}
		else {
			// A negative base keeps its sign for odd exponents only, e.g. (-2, 2) gives 4.
			return potency % 2 == 0 ? potency(-value, potency) : -potency(-value, potency);
		}
	}
	
	/**
	 * Returns the clockwise angle from the positive y axis, picking one quadrant per pair of
	 * direction flags; e.g. (0,0) to (1,0) gives 90, to (0,-1) gives 180 and to (-1,0) gives 270.
	 */
	public static float relativeAngleOf(float x1, float y1, float x2, float y2) {
		boolean xIncreases = x2 >= x1;
		boolean yIncreases = y2 >= y1;
		
		if(xIncreases && yIncreases) {
			return (float) Math.toDegrees(Math.atan((x2 - x1) / (y2 - y1)));
		}
		else if(xIncreases && !yIncreases) {
			return 90 - ((float) Math.toDegrees(Math.atan((x2 - x1) / (y1 - y2))))+ 90;
		}
		else if(!xIncreases && !yIncreases) {
			return ((float) Math.toDegrees(Math.atan((x1 - x2) / (y1 - y2))))+ 180F;
		}
		else if(!xIncreases && yIncreases) {
			return 90 - ((float) Math.toDegrees(Math.atan((x1 - x2) / (y2 - y1))))+ 270;
		}
		return 0F;
	}
	
	public static float positive(float value) {
		return value >= 0 ? value : -value;
	}
	
	public static float polarity(float value) {
		return value == 0 ? 0 : value > 0 ? 1 : -1;
	}
	
	public static float max(float opt1, float opt2) {
		return opt1 >= opt2 ? opt1 : opt2;
	}
	
	public static float min(float opt1, float opt2) {
		return opt1 < opt2 ? opt1 : opt2;
	}
	
	public static double positive(double value) {
		// Both zeros return positive 0.
		return value > 0 ? value : value == 0 || value == -0 ? 0 : -value;
	}
	
	public static double polarity(double value) {
		return value == 0 ? 0 : value > 0 ? 1 : -1;
	}
	
	public static double max(double opt1, double opt2) {
		return opt1 >= opt2 ? opt1 : opt2;
	}
	
	public static double min(double opt1, double opt2) {
		return opt1 < opt2 ? opt1 : opt2;
	}
	
	public static float[] split(float value, float maxHeap) {
		int fullHeaps = (int) (value / maxHeap);
		// E.g. 7 with maxHeap 3 gives [3, 3, 1], 6 gives [3, 3], and 0 gives an empty array.
		float[] returnValue = new float[fullHeaps + ((value % maxHeap) > 0 ? 1 : 0)];
		
		for(int i = 0; i < fullHeaps; i++ ) {
			returnValue[i] = maxHeap;
		}
		if((value % maxHeap) > 0) {
			returnValue[returnValue.length - 1] = value % maxHeap;
		}
		return returnValue;
	}
	
	public static float positivity(float value) {
		return value > 0 ? 1 : 0;
	}
	
	public static float negativity(float value) {
		return value < 0 ? 1 : 0;
	}
	
	public static float difference(float from, float to) {
		return positive(to - from);
	}
	
	public static float sqrt(float src) {
		return (float) Math.sqrt(src);
	}
	
	public static double sqrt(double src) {
		return Math.sqrt(src);
	}
	
	/**Clockwise angle in degrees from the positive y axis, 0 if it cannot be determined.*/
	public static float relativeAngle(Vec2<?> from, Vec2<?> to) {
		Vec2<?> dis = to.sub(from);
		// Multiplying by (1, 1) turns the difference into a Vec2d, so the sums below run in
		// double.
		Vec2d doubleDis = new Vec2d(1, 1).mul(dis);
		double distance = sqrt(doubleDis.x * doubleDis.x + doubleDis.y * doubleDis.y);
		double deltaAngle = asin((float)(doubleDis.x / distance));
		float returnValue;
		
		if(doubleDis.y >= 0) {
			// asin alone spans -90 to 90, so adding 360 and taking the remainder maps the upper
			// half; e.g. a difference of (-1, 1) gives -45 and then 315.
			returnValue = (float) ((deltaAngle + 360) % 360);
			
		}
		else {
			// Below the origin the angle is mirrored about 90; e.g. a difference of (1, -1) gives
			// asin 45 and then 135. A zero difference yields NaN, which the return maps to 0.
			returnValue = (float) (90 + (90 - deltaAngle));
		}
		
		return Float.isNaN(returnValue) ? 0 : returnValue;
	}
	
	/**
	 * Returns the signed turn of at most 180 degrees from one angle to the other, positive towards
	 * larger angles; e.g. 350 to 10 gives 20 and 10 to 350 gives -20.
	 */
	public static float shortestAngle(float from, float to) {
		from = from % 360;
		while(from < 0) {
			from += 360;
		}
		to = to % 360;
		while(to < 0) {
			to += 360;
		}
		
		if(from >= to) {
			if(from - to <= 180) {
				return -(from - to);
			}
			else {
				return 360 - (from - to);
			}
		}
		else {
			if(to - from <= 180) {
				return to - from;
			}
			else {
				return -(360 - (to - from));
			}
		}
	}
	
	public static boolean disInRange(Vec2<?> pos1, Vec2<?> pos2, float distance) {
		Vec2<?> dis = pos1.sub(pos2);
		Vec2d doubleDis = new Vec2d(1, 1).mul(dis);
		// Compares squared lengths, avoiding a square root, and excludes a distance exactly equal
		// to the limit.
		if(doubleDis.x * doubleDis.x + doubleDis.y * doubleDis.y < distance * distance ){
			return true;
		}
		return false;
	}
	
	public static float distance(Vec2<?> pos1, Vec2<?> pos2) {
		Vec2<?> dis = pos1.sub(pos2);
		Vec2d doubleDis = new Vec2d(1, 1).mul(dis);
		return (float) Math.sqrt(doubleDis.x * doubleDis.x + doubleDis.y * doubleDis.y);
	}
	
	public static Vec2f normalize(Vec2<?> vector) {
		Vec2f vec2f = new Vec2f(1, 1).mul(vector);
		// Divides by the sum of absolute components rather than the Euclidean length, so the
		// absolute parts sum to 1; e.g. (3, 1) gives (0.75, 0.25).
		float dis = positive(vec2f.x) + positive(vec2f.y);
		return new Vec2f(vec2f.x / dis, vec2f.y / dis);
	}
	
	/**
	 * @param angle Angle in degrees, 0 pointing along the positive y axis
	 */
	public static Vec2f vectorize(float angle) {
		// Sine for x and cosine for y make 0 degrees point to (0, 1) and 90 degrees to (1, 0).
		return new Vec2f(sin(angle), cos(angle));
	}
}
