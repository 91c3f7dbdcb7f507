/*
 * Holds one spawn-frame slot's team and a brightness that pulses after each hit.
 */
package welvotia;

import cyrator.util.MathUtil;

public class SpawnMarker {
	float brightness;
	int blinkState;
	Team team;
	static final float blinkTime = 200;

	public SpawnMarker(Team team) {
		this.team = team;
	}

	public void update() {
		this.blinkState ++;
		// Brightness follows a sine over the 200 updates after blinkState resets, then holds.
		brightness = (MathUtil.sin(270 * MathUtil.min(this.blinkState/blinkTime, 1f))+1)/2;
	}
}
