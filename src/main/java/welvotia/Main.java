/*
 * Starts the engine with a window configuration, registers the bitmap font and shows the main menu
 * on a new screen, then loops forever calling Core.update. With OpenGL 3.0 or newer, the screen's
 * bindContent hands content to a ScreenBuffer rather than the screen. In that case the loop
 * renders the buffer and updates its content on each pass. Any exception prints its trace and
 * exits with status 1.
 */
package welvotia;

import cyrator.core.Core;
import cyrator.core.LaunchConfiguration;
import cyrator.core.ManagerException;
import cyrator.font.Font;
import cyrator.font.Fontset;
import cyrator.math.vector.Vector;
import cyrator.surface.Content;
import cyrator.surface.Screen;
import cyrator.util.io.Address;

import welvotia.ui.MainMenu;
import welvotia.ui.WaukeganLDOFont;

public class Main {

    public static Font font;
    public static String gameTitle = "Dominance";
    public static String version = "alpha 1.1";
    
    public static void main (String [] args)
            throws ManagerException {
                
        try {
        	        	
        	Core.initiate (new LaunchConfiguration () {
				@Override
				public void launch () {
					display.size = Vector.vec2i (800, 600);
					display.maximized = true;
					display.title = gameTitle + " " + version;
					display.icon = new Address ("res://icon.png");
				}
			});
        	
        	Fontset.addFont (new WaukeganLDOFont (new Address ("res://waukeganLDO.png"), true), "waukegan");
            font = Fontset.get ("waukegan");
            
            final ScreenBuffer screenBuffer = new ScreenBuffer ();
            
            // The screen has an aspect of 1.7 by 1. Content switches made through this screen go
            // to the buffer when OpenGL 3.0 is available.
            Screen screen = new Screen (Vector.vec2f (1.7, 1)) {
                public void bindContent (Content content) {
                	if (Core.getMaximumOpenGLVersion () >= 3.0)
                		screenBuffer.bufferedContent = content;
                	else
                		super.bindContent (content);
                }
            };
            
            Core.applyScreen (screen);
            
            MainMenu menu = new MainMenu ();
            
            screen.bindContent (menu);
            
            // Computed once; it must match the check inside bindContent for the loop to drive the
            // same content that was bound.
            boolean useScreenBuffer = Core.getMaximumOpenGLVersion () >= 3.0;
            
        	while (true) {
            	            		            		
            	Core.update ();

            	if (useScreenBuffer) {
                	screenBuffer.render ();

                	screenBuffer.bufferedContent.update ();
            	}
                
            }
        	
		} catch (Exception e) {
			e.printStackTrace ();
			System.exit (1);
		}
        
    }
    
}
