/*
 * The player's ship. After the base Ship update, keys map to engine groups, a speed impulse,
 * shooting and self-destruction, and the ship drives the game's viewport with a forward lead and
 * screen shake.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.time.DeltaTimer;
import cyrator.util.MathUtil;

import welvotia.ui.Options;

public class PlayerShip
        extends Ship {

    double screenshake;
    
    public static ShipType defaultShipType = ShipType.MINION;
    
	public PlayerShip (ShipType type, Team team, DeltaTimer timer) {
	    super (type, team, timer);
	}

	public void update (ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList <Explosion> explosions, Game game) {
		super.update (game, shots, droppedDevices, explosions, game.timer);
		
		boolean leftEngines = false, rightEngines = false, centralEngines = false;
		
		// Turning fires the opposite side's engines, so left fires the right engines. Turning also
		// takes priority, because forward thrust is read only while no turn key is held.
		if (Key.LEFT.isDown () || Key.A.isDown () || Key.RIGHT.isDown () || Key.D.isDown ()) {
			if (Key.LEFT.isDown () || Key.A.isDown ())
			    rightEngines = true;
			if (Key.RIGHT.isDown () || Key.D.isDown ())
			    leftEngines = true;
		} else if (Key.UP.isDown () || Key.W.isDown ()) {
			leftEngines = true;
			rightEngines = true;
			centralEngines = true;
		}
		
		if (Key.ENTER.wasTyped ())
		    speedImpulse ();
		
		fireEngines (leftEngines, rightEngines, centralEngines);
		
		if (Key.SPACE.isDown ()) {
			shoot (shots);
			
			// Shake strength is 0.1 * cannons * mass / 30 * 0.75, capped at 0.7. For example, 2
			// cannons at mass 30 give 0.15.
			screenshake =
			        MathUtil.min (0.1 * cannons.size () * (physics.mass / 30f) * 0.75, 0.7);
		}
		
		if (Key.DELETE.wasTyped ())
		    selfDestruct ();

		// Decays by 1% per update and is scaled by Options.screenShake below.
		screenshake *= 0.99;
		game.viewportScreenshake = new Vec2d (
                (Math.random () * 2 - 1) * screenshake * Options.screenShake,
                (Math.random () * 2 - 1) * screenshake * Options.screenShake);
        
        game.viewport = pos;
        // The offset moves 1/181 of the way toward 40 units along (sin rot, cos rot) each update,
        // so the view settles ahead of the ship's heading.
        game.viewportOffset = game.viewportOffset.mul (new Vec2d (180, 180))
                .add (new Vec2d (MathUtil.sin (rot) * 40, MathUtil.cos (rot) * 40))
                .div (new Vec2d (181, 181));
        game.viewport = game.viewport
                .add (game.viewportOffset)
                .add (game.viewportScreenshake);
        
	}
}
