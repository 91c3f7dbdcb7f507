/*
 * Runs one match between four spawn portals, one per cloned team, and draws it. update advances
 * the simulation in fixed steps of FRAME_INTERVAL seconds on the shared DeltaFrameTimer, at most
 * 100 steps per call. In each step, spawns update and release waves, new ships join the shared
 * ships list, and each ship updates and is dropped once it has no devices left. Shots, dropped
 * devices and on-screen messages update after that. The player's death starts respawnTimer, which
 * opens a ship selector at a portal the player's team holds, or starts the fade to the losing
 * screen if none is held. Capturing every other team's portal clears the system, and then flying
 * the player's ship into a captured portal fades to the winning screen.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaFrameTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.ui.Options;
import welvotia.ui.TemporaryLosingScreen;
import welvotia.ui.TemporaryWinningScreen;

public class Game extends ImmediateContent {
    /**
     * Length of one simulation step in seconds; wave intervals are counted in steps and multiplied
     * by it.
     */
    public static final double FRAME_INTERVAL = 0.006;
    public DeltaFrameTimer timer = new DeltaFrameTimer ();
    ProgressTimer respawnTimer = new ProgressTimer (1.8, timer);
    /**
     * The wave interval in steps is 250 + (2 - spawnRate) * 1250, with the product truncated to an
     * int. A spawnRate of 1 gives 1500 steps, which is 9 seconds; a spawnRate of 2 gives 250
     * steps, which is 1.5 seconds.
     */
    ProgressTimer spawnWaveTimer = new ProgressTimer (
            (250 + (int) ((2 - Options.spawnRate) * 1250)) *
            FRAME_INTERVAL, timer);
    ShotMap shots = new ShotMap ();
    DroppedDeviceMap droppedDevices = new DroppedDeviceMap ();
    ArrayList <Explosion> explosions = new ArrayList <> ();
    ArrayList <Ship> ships = new ArrayList <> ();
    RadarView radar = new RadarView ();
    StarBackground stars = new StarBackground ();
    ArrayList <Message> messages = new ArrayList <> ();
    boolean radarView;
    Vec2d viewport = new Vec2d (0, 0);
    Vec2d viewportOffset = new Vec2d (0, 0);
    Vec2d viewportScreenshake = new Vec2d (0, 0);
    /**
     * fadeOutTimer starts paused and only runs once the game is lost or the player departs; on
     * departure it is replaced by a 6-second timer on the game timer.
     */
    ProgressTimer screenshake, fadeOutTimer;
    boolean cleared = false; // system is cleared up
    /**
     * Set false when the player's own portal is lost, so the loss notices are added once; the
     * notice's stillNeeded sets it true again after recapture.
     */
    boolean respawnPossible = true;
    /**
     * Each game clones the teams, and ownership checks below compare these exact instances with
     * ==; the player is the second, blue, team.
     */
    Team[] teams = { Team.RED.clone (), Team.BLUE.clone (), Team.GREEN.clone (), Team.PURPLE.clone () };
    public Team playerTeam = teams[1];
    Spawn[] spawns;
    
	public Game () {
	    respawnTimer.pause (); // starts when player's dead
	    screenshake = new ProgressTimer (0.5, timer);
	    
	    // Paused here; while it runs and the system is not cleared, update does nothing but wait
	    // for the losing screen.
	    fadeOutTimer = new ProgressTimer (3);
	    fadeOutTimer.pause ();
	    
	    // The hint fades out once R is typed.
	    messages.add (new Message ("press r to toggle radar mode") {
	        
            @Override
            public boolean stillNeeded () {
                if (Key.R.wasTyped ())
                    return false;
                return true;
            }
        });
	    
	    // Marking the wave timer complete makes the first step spawn a wave at once.
	    spawnWaveTimer.complete ();
	    spawns = new Spawn [] {
	        new Spawn (new Vec2f (-330, 0), teams[0]),
	        new Spawn (new Vec2f (330, 0), teams[1]),
	        new Spawn (new Vec2f (0, -330), teams[2]),
	        new Spawn (new Vec2f (0, 330), teams[3])
	    };
	    
	    for (Spawn spawn : spawns)
	        if (spawn.originalTeam == playerTeam) {
	            // Multiplying (1, 1) by the Vec2f centre yields it as a Vec2d, so the view starts
	            // on the player's original portal.
	            viewport = new Vec2d (1, 1).mul (spawn.center);
	            break;
	        }
	}
	
	@Override
	public void update () {
	    
	    // A running fade while not cleared means the game is lost, so the simulation halts until
	    // the fade ends.
	    if (! fadeOutTimer.isPaused () && ! cleared) {
	        if (fadeOutTimer.completed ())
	            Core.currentScreen.bindContent (new TemporaryLosingScreen ());
	        return;
	    }
	    
        for (int i = 0; i < explosions.size (); i ++ )
            if (explosions.get (i).timer.completed ()) {
                explosions.remove (i );
                // Steps back so the element shifted into slot i is not skipped.
                i -- ;
            }
        
	    int newFrames = timer.getNewFrames (FRAME_INTERVAL);
	    // newFrames counts whole intervals elapsed; the cap of 100 bounds how many steps one call
	    // can run after a long stall.
	    for (int f = 0; f < newFrames && f < 100; f ++ ) {
	        
	        // PauseMenu binds itself and pauses this game's timer in its constructor.
	        if (Key.ESC.wasTyped () || Key.PAUSE.wasTyped ())
                new PauseMenu (this);
	        
	        for (Spawn spawn : spawns) {
	            spawn.update (shots, ships);
	        }
	        
	        if (spawnWaveTimer.completed ()) {
	        
	            for (Spawn spawn : spawns) {
	                spawn.spawnWave (timer);
	            }
	            
	            // A fresh timer per wave rereads Options.spawnRate, so a changed option applies
	            // from the next interval.
	            spawnWaveTimer = new ProgressTimer (
	                    (250 + (int) ((2 - Options.spawnRate) * 1250)) *
	                    FRAME_INTERVAL, timer);
	        }
	        
	        for (Spawn spawn1 : spawns) {
	            for (Ship ship : spawn1.spawnedShips)
	                ships.add (ship);
	            // Clearing after the transfer ensures each spawned ship is added to ships only
	            // once.
	            spawn1.spawnedShips.clear ();
	        }
	        
	        if (radar.fadeOut.completed ())
	            radarView = false;
	        
	        // Turning the radar on resets both fades and holds fadeOut paused. Turning it off
	        // restarts fadeOut, and radarView only drops once that fade completes, as checked
	        // above.
	        if (Key.R.wasTyped ()) {
	            if (! radarView) {
	                radarView = true;
	                radar.fadeIn.reset ();
	                radar.fadeOut.reset ();
	                radar.fadeOut.pause ();
	            } else {
	                radar.fadeOut.reset ();
	                radar.fadeOut.unpause ();
	            }
	        }
	        
	        // respawnTimer only runs after the player's ship is removed. Any portal the player's
	        // team currently holds will do, captured ones included. With none, the fade starts,
	        // leading to the losing screen at the top of update.
	        if (respawnTimer.completed ()) {
	            boolean spawned = false;
	            for (Spawn spawn : spawns)
	                if (spawn.currentTeam == playerTeam) {
	                    viewportOffset = new Vec2d (0, 0);
	                    viewport = new Vec2d (1, 1).mul (spawn.center);
	                    new ShipSelectorMenu (this);
	                    respawnTimer.reset ();
	                    // Stays paused until the player's next ship is destroyed.
	                    respawnTimer.pause (); // disable temporarily
	                    spawned = true;
	                    break;
	                }
	            if (! spawned)
	                fadeOutTimer.unpause ();
	        }
        	    
	        // Runtime type picks the update: AI ships get the whole world, the player's ship gets
	        // the game, and others use the base update. A ship with no devices left is removed;
	        // for the player, removal starts the respawn countdown.
	        for (int i = 0; i < ships.size (); i ++ )
	            if (ships.get (i ) instanceof AIShip) {
	                ((AIShip) ships.get (i )).update (ships, spawns, this, shots, droppedDevices, explosions, timer);
    	            if (ships.get (i ).deviceList.size () <= 0) {
    	                ships.remove (i );
    	                i -- ;
    	            }
	            } else if (ships.get (i ) instanceof PlayerShip) {
	                ((PlayerShip) ships.get (i )).update (shots, droppedDevices, explosions, this);
                    if (ships.get (i ).deviceList.size () <= 0) {
                        ships.remove (i );
                        i -- ;
                        respawnTimer.reset ();
                        respawnTimer.unpause ();
                    }
	            } else
	                ships.get (i ).update (this, shots, droppedDevices, explosions, timer);
    	            
	        shots.update ();
	        droppedDevices.update ();
	        
	        // A copy, since a message that has faded out removes itself from the list.
	        for (Message message : new ArrayList <Message> (messages))
	            message.update ();
	        
	        // Only one self-destruct hint exists at a time. It appears when a live player ship has
	        // lost all engines or all cannons. It ends when the ship dies or its self-destruction
	        // timer starts.
	        boolean messageExists = false;
	        for (Message message : messages)
	            if (message.message.contains ("self destruct"))
	                messageExists = true;
	        
	        if (! messageExists)
    	        for (int i = 0; i < ships.size (); i ++ ) {
        	        Ship ship = ships.get (i );
        	        if (ship instanceof PlayerShip &&
        	            (ship.engines.size () == 0 ||
        	            ship.cannons.size () == 0) &&
        	            ship.deviceList.size () > 0)
        	            messages.add (new Message ("press delete to self destruct") {
        	                
        	                Ship watchedShip;
        	                {
        	                    // The instance initializer copies the loop variable into a field
        	                    // that stillNeeded reads later.
        	                    watchedShip = ship;
        	                }
                            @Override
                            public boolean stillNeeded () {
                                if (watchedShip.alive && watchedShip.selfDestructionTimer.isPaused ())
                                    return true;
                                else
                                    return false;
                            }
                        });
        	    }
    	        
    	    if (! cleared) {
    	        // This local shadows the field of the same name, which is set only through
    	        // this.cleared. The system counts as cleared when no portal except the player's is
    	        // still held by its original team.
    	        boolean cleared = true;
    	        for (Spawn spawn : spawns)
    	            if (spawn.currentTeam == spawn.originalTeam &&
    	                spawn.currentTeam != playerTeam)
    	                cleared = false;
    	        if (cleared) {
    	            // Ten blank messages are added before all messages are disabled, so they fade
    	            // with the rest. The two notices get later list positions and ease into place
    	            // as the disabled entries vanish.
    	            for (int i = 0; i < 10; i ++ )
    	                messages.add (new Message (""));
    	            for (Message message : messages)
    	                message.enabled = false;
    	            messages.add (new Message ("go through a captured portal to continue"));
                    messages.add (new Message ("system cleared "));
                    this.cleared = true;
    	        }
    	    } else {
    	        // After clearing, a ship within Spawn.RADIUS of a captured portal that its own
    	        // team holds departs through it and leaves the list. The player's departure starts
    	        // a 6-second fade leading to the winning screen.
    	        for (int i = 0; i < ships.size (); i ++ ) {
        	        Ship ship = ships.get (i );
        	        for (Spawn spawn : spawns)
        	            if (spawn.currentTeam != spawn.originalTeam && spawn.currentTeam == ship.team)
        	                if (MathUtil.disInRange (spawn.center, ship.pos, Spawn.RADIUS)) {
        	                    spawn.depart (ship);
        	                    ships.remove (i );
        	                    i -- ;
        	                    if (ship instanceof PlayerShip)
        	                        fadeOutTimer = new ProgressTimer (6, timer);
        	                }
    	        }
    	    }
    	    
    	    if (fadeOutTimer.completed () && cleared)
                Core.currentScreen.bindContent (new TemporaryWinningScreen ());
    	    
    	    // Once the player's team no longer holds its original portal, earlier messages are
    	    // disabled and ten short-lived blanks are queued. Then the two notices are added.
    	    // Their stillNeeded re-arms this check as soon as the portal is recaptured.
    	    if (respawnPossible) {
        	    boolean spawnPortalAvailable = false;
        	    for (Spawn spawn : spawns)
                    if (spawn.originalTeam == playerTeam && spawn.currentTeam == playerTeam)
                        spawnPortalAvailable = true;
        	    if (! spawnPortalAvailable) {
        	        respawnPossible = false;
        	        for (Message message : messages)
        	            message.enabled = false;
        	        for (int i = 0; i < 10; i ++ )
	                    messages.add (new Message ("") {
                            @Override
                            public boolean stillNeeded () {
                                return false;
                            }
	                    });
        	        for (String message : new String [] { "try to capture it back to be able to continue", "your spawn portal has been captured" })
        	            messages.add (new Message (message) {
        	                
                            @Override
                            public boolean stillNeeded () {
                                for (Spawn spawn : spawns)
        	                        if (spawn.originalTeam == playerTeam && spawn.currentTeam == playerTeam) {
        	                            respawnPossible = true;
        	                            return false;
        	                        }
                                return true;
                            }
        	            });
        	    }
    	    }
    	    
	        // Input state is refreshed at the end of every simulation step.
	        Core.updateInputs ();
	    }
	}
    
    /**
     * frames counts render calls.
     */
    int frames = 0;
    long second = System.currentTimeMillis () / 1000;
    @Override
    public void render () {
        frames += 1;
        
        pushMatrix ();
        
        Vec2f aspect = Core.currentScreen.getAspect ();
        // Moves the origin to the screen centre; aspect is the screen size in drawing units.
        translate (aspect.x / 2, aspect.y / 2);
        
        stars.render (this, viewport);
        
        if (radarView)
            radar.render (this, ships, viewport);
        
        pushMatrix ();
        
        // World positions scale by DeviceType.RENDER_SIZE, so shifting by minus viewport times
        // that size centres the viewport.
        translate (- (float) viewport.x * DeviceType.RENDER_SIZE,
                   - (float) viewport.y * DeviceType.RENDER_SIZE);
        
        for (DroppedDevice device : droppedDevices.deviceList)
            device.render (this);
        for (Spawn spawn : spawns)
            spawn.render (this, timer.getMillis ());
        for (int i = 0; i < ships.size (); i ++ ) {
            Ship ship = ships.get (i);
            // Ships farther than 1.5 half-screen-widths from the viewport, in world units, are not
            // drawn.
            if (MathUtil.disInRange (ship.pos, viewport, aspect.x / 2 / DeviceType.RENDER_SIZE * 1.5f))
                ships.get (i ).render (this);
        }
        for (Shot shot : shots.relevantShotsFor  (viewport,
                MathUtil.max (aspect.x / DeviceType.RENDER_SIZE, aspect.y / DeviceType.RENDER_SIZE)))
            shot.render (this);
        for (Explosion explosion : explosions)
            explosion.render (this);
        
        popMatrix ();
        popMatrix ();
        
        // loopPos goes from 0 to 1 every 700 ms, and the parabola peaks at 1 when loopPos is 0.5.
        // Remapping gives a range of 0.25 to 0.75. For example, loopPos 0 gives 0.25 and loopPos
        // 0.5 gives 0.75. The value makes the message text bob slightly.
        float loopPos = (float) (timer.getMillis () % 700) / 700;
        float fontAlpha = 1 - (loopPos - 0.5f) * (loopPos - 0.5f) / 0.25f;
        fontAlpha = 0.25f + 0.5f * fontAlpha;
        
        float fontSize = 0.02f;
        
        // Message.update does not run while the timer is paused, so the messages fade here
        // instead.
        if (timer.isPaused ())
            for (int i = 0; i < messages.size (); i ++ ) {
                Message message = messages.get (i );
                message.brightness = message.brightness * 15 / 16;
            }
        
        for (int i = 0; i < messages.size (); i ++ ) {
            Message message = messages.get (i );
            // The y position is 0.01 + 1.1 * fontSize * height + fontSize plus the bob. For
            // example, height 2 gives 0.01 + 0.044 + 0.02 = 0.074 before the bob.
            drawString (messages.get (i ).message,
                    Main.font,
                    new Vec2f (0.01f, 0.01f +
                            (fontSize + fontSize * 0.1f) * message.height + fontSize + fontAlpha * 0.01f),
                    fontSize, 1.3f,
                    new Color (Color.WHITE, 0.75f * message.brightness));
        }
        
        // Alpha is progress times 1.2, so the overlay is fully opaque from about 83% progress.
        drawQuad (new Vec4f (new Vec2f (0, 0), Core.currentScreen.getAspect ()),
                new Color (Color.BLACK, (float) fadeOutTimer.getProgress () * 1.2f), null);
    }
    
    /**
     * A line of on-screen text. Brightness and height ease a sixteenth of the way toward their
     * targets each step, and height starts at the list index the message will receive. A disabled
     * message removes itself from messages once nearly invisible, which is why the update loop
     * iterates over a copy.
     */
    private class Message {
        String message;
        float brightness = 0;
        float height;
        boolean enabled = true;
        public Message (String message) {
            this.message = message;
            height = messages.size ();
        }
        public void update () {
            if (! stillNeeded ())
                enabled = false;
            // The brightness target is 1 while enabled and the game is running, otherwise 0.
            brightness = (brightness * 15 +
                    ((enabled && ! timer.isPaused ()) ? 1 : 0)) / 16;
            // Eases toward the current list position, so lines slide when earlier entries are
            // removed.
            height = (height * 15 + messages.indexOf (this)) / 16;
            if (! enabled && brightness < 0.0001)
                messages.remove (this);
        }
        public boolean stillNeeded () {
            return true;
        }
    }
}
