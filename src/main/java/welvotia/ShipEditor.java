/*
 * Runs a full-screen editor where the player places and removes devices on a ship's grid, then
 * hands the screen back to the content that opened it. The constructor binds the editor as the
 * current content and pauses a Game's timer. Each frame, update() reads the mouse, wheel and keys,
 * edits the ship's deviceList and deviceMap, calls recalculate() after every change and eases the
 * displayed values. render() then draws the frame, the cursor cell, the devices and the
 * selectionPane on top. Opening and closing slide the editor in and out over the scroller timer,
 * and once the slide out ends update() rebinds returnContent and unpauses its timer.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.gui.GUIGroup;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.ui.Button;

public class ShipEditor extends ImmediateContent
{
	/**
	 * Cap on devices a ship may hold; the selection pane shows MAX_DEVICES minus deviceList.size()
	 * as a 10 by 10 grid of squares, so 100 fills it exactly.
	 */
	static int MAX_DEVICES = 100;
	
	/**
	 * Screen size of one grid cell; update() moves it a thirty-first of the way toward its target
	 * each frame so the view zooms smoothly when outerRange changes.
	 */
	float renderSize;
	int selectedDeviceTypeIndex = 0;
	DeviceType selectedDeviceType = DeviceType.CONNECTOR;
	/**
	 * Times the slide animation; scrollIn tells whether it is sliding in (true) or out, and
	 * close() switches it.
	 */
	public ProgressTimer scroller = new ProgressTimer(0.5f);
	boolean scrollIn = true;
	
	/**
	 * Grid cell (0, 0) is centered here, two thirds across the screen and halfway down;
	 * shipRenderFrame holds the frame's half-width and half-height, both aspect.y / 2.1, so the
	 * frame is square.
	 */
	Vec2f shipRenderCenter = new Vec2f(Core.currentScreen.getAspect().x / 3.0f * 2.0f, 0.5f);
	Vec2f shipRenderFrame = new Vec2f(Core.currentScreen.getAspect().y / 2.1f, Core.currentScreen.getAspect().y / 2.1f);
	
	public ImmediateContent returnContent;
	Ship shipToModify;
	float displayedAvailableDevices;
	Color displayedColor;
	
	/**
	 * Parallel lists: the timer at index i drives the red flash over the cell at the same index of
	 * errorBlinkCoords, so both must be added to and removed from together.
	 */
	ArrayList<ProgressTimer> errorBlinks = new ArrayList<ProgressTimer>();
	ArrayList<Vec2i> errorBlinkCoords = new ArrayList<Vec2i>();
	
	/**
	 * Indexed by selectedDeviceTypeIndex together with availableDeviceTypeNames and
	 * deviceTypeDisplaySizes, so all three must keep the same order and length.
	 */
	DeviceType[] availableDeviceTypes = new DeviceType[] {DeviceType.CONNECTOR, DeviceType.DRIVE, DeviceType.CANNON, DeviceType.SHIELD};
	String[] availableDeviceTypeNames = new String[] {"connector", "thruster", "cannon", "shield"};
	/**
	 * Per-button shrink factor eased by update() toward 0 for the selected type and 1 for the
	 * others; the pane multiplies each button's extra inset by it.
	 */
	float[] deviceTypeDisplaySizes = new float[availableDeviceTypes.length];
	
	/**
	 * Left third of the screen; its render draws the remaining-device grid, the type selector
	 * strip, the arrows and the type label, all sized from scale, the pane's on-screen width.
	 */
	GUIGroup selectionPane = new GUIGroup(new Vec2f(0, 0), new Vec2f(Core.currentScreen.getAspect().x / 3.0f, 1.0f), new Vec2f(1.0f, 1.0f))
	{
		@Override
		public void render(Content content)
		{
			// Get useful stuff from the screen parent.  We need the renderer.
			ImmediateContent c = (ImmediateContent)content;
			
			// Draw the right border of the pane.
			c.drawQuad(new Vec4f(this.dim().x, 0, 0.005f, 1), Color.WHITE, null);
			
			// Draw the left border of the pane.
			c.drawQuad(new Vec4f(0, 0, 0.005f, 1), Color.WHITE, null);
			
			// Get that useful information.
			float scale = this.screenBounds().z;
			int blocksVert = 10;
			int blocksHorz = 10;
			// Ten blocks of 0.76 * scale / 5 make a grid 1.52 * scale wide and high.
			float blockSize = 0.76f * scale / 5.0f;
			
			Vec4f box = new Vec4f(0.12f * scale, 0.8f * scale, blockSize * blocksHorz, blockSize * blocksVert);
			
			// Draw the outline for the box that will describe how many devices are left.
			c.drawQuad(box.add(new Vec4f(-0.02f * scale, -0.02f * scale, 0.04f * scale, 0.04f * scale)), Color.WHITE, null);
			// The black quad is inset 0.01 * scale inside the white one, leaving a white border of
			// that thickness around the grid.
			c.drawQuad(box.add(new Vec4f(-0.01f * scale, -0.01f * scale, 0.02f * scale, 0.02f * scale)), Color.BLACK, null);
			
			// Draw the grid of devices describing how many devices are left.
			for(int i = 0; i < displayedAvailableDevices; i++)
				c.drawQuad(
				  new Vec4f(
					box.x + (i % blocksHorz) * blockSize + 0.01f * scale,
					box.y + (i / blocksHorz) * blockSize + 0.01f * scale,
					blockSize - 0.02f * scale,
					blockSize - 0.02f * scale
				  ),
				  displayedColor,
				  null
				);
			// A fractional count, which occurs while update() is easing it, adds one smaller
			// square in cell (int)value + 1, sized by the fraction and centered there; for 37.4
			// the square is 0.4 of full size in cell 38, row 3 column 8.
			if(displayedAvailableDevices % 1 > 0)
			{
				int i = (int)displayedAvailableDevices + 1;
				Vec2f dim = new Vec2f(
					(blockSize - 0.02f * scale) * (displayedAvailableDevices % 1),
					(blockSize - 0.02f * scale) * (displayedAvailableDevices % 1)
				);
				Vec2f pos = new Vec2f(
					box.x + (i % blocksHorz) * blockSize,
					box.y + (i / blocksHorz) * blockSize
				);
				// Moves pos from the cell's corner to its center, then back by half the square's
				// size, so the square shrinks toward the cell center.
				pos = pos.add(new Vec2f(blockSize / 2, blockSize / 2)).sub(dim.div(new Vec2f(2,  2)));
				
				c.drawQuad(new Vec4f(pos.x, pos.y, dim.x, dim.y), displayedColor, null);
			}
			
			// Calculate the size of one of the device selection squares.
			float subScale = 1.3f * scale;
			
			// Draw the "device selection buttons."
			//  Draws the outline.
			c.drawQuad(new Vec4f(0.2f * scale, 2.41f * scale, subScale + 0.02f * scale, (subScale / 4) + 0.02f * scale), Color.WHITE, null);
			// Draws the interior.
			c.drawQuad(new Vec4f(0.21f * scale, 2.42f * scale, subScale, subScale / 4), Color.BLACK, null);
			
			// Highlight the device button the player has selected.
			for(int i = 0; i < availableDeviceTypes.length; i++)
			{
				// Obtain positional and size data.
				Vec2f pos = new Vec2f(0.21f * scale + i * (subScale / 4), 2.4225f * scale);
				float size = deviceTypeDisplaySizes[i];
				
				// Calculate the bounds for drawing this button.
				Vec4f bounds = new Vec4f(pos.x, pos.y, subScale / 4, subScale / 4);
				// Four buttons of subScale / 4 each fill the strip; every button is inset by 0.04
				// * scale and unselected ones by a further 0.035 * scale * size, so a button grows
				// as its size eases to 0 on selection.
				bounds = bounds.add(
					new Vec4f(
						0.04f * scale, 0.04f * scale,
						-0.08f * scale, -0.08f * scale
					)
					.add(
						selectedDeviceTypeIndex == i ? new Vec4f(0, 0, 0, 0) : new Vec4f(0.035f * scale * size, 0.035f * scale * size, -0.07f * scale * size, -0.07f * scale * size)
					)
				);
				
				// Draw the button.
				c.drawQuad(bounds, availableDeviceTypes[i].color, null);
			}
			
			// Draw the buttons that swap between the available device types.
			c.drawTriangle(
				new Vec2f(0.1f * scale, 2.41f * scale + subScale / 8),
				new Vec2f(0.175f * scale, 2.41f * scale + subScale / 8 - subScale / 12),
				new Vec2f(0.175f * scale, 2.41f * scale + subScale / 8 + subScale / 12),
				Color.WHITE, null
			);  // Left button
			c.drawTriangle(
				new Vec2f(0.325f * scale + subScale, 2.41f * scale + subScale / 8),
				new Vec2f(0.25f * scale + subScale, 2.41f * scale + subScale / 8 - subScale / 12),
				new Vec2f(0.25f * scale + subScale, 2.41f * scale + subScale / 8 + subScale / 12),
				Color.WHITE, null
			);  // Right button
			
			// Draw a label of the selected device that the player can place.
			Vec4f box1 = new Vec4f(0.355f * scale, 2.825f * scale, 1f * scale, 0.15f * scale);
			// The label's border offsets are fixed values, not multiples of scale, so that
			// border's thickness does not follow the pane's scale.
			c.drawQuad(
				box1.add(
					new Vec4f(-0.00325f, -0.00325f, 0.0075f, 0.0075f)
				), 
				Color.WHITE, 
				null
			);
			c.drawQuad(
				box1, 
				Color.BLACK, 
				null
			);
			// The string width is multiplied by the draw size 0.03 to get the drawn width, and
			// half of that is taken from the box's midpoint to center the name horizontally.
			float stringWidth = Main.font.getStringWidth(availableDeviceTypeNames[selectedDeviceTypeIndex]);
			c.drawString(
				availableDeviceTypeNames[selectedDeviceTypeIndex],
				Main.font,
				box1.add(new Vec2f(box1.z / 2 - stringWidth * 0.03f / 2, box1.w - 0.0125f)),
				0.03f,
				Color.WHITE
			);
			
			// Render all of this group's buttons and stuff.
			super.render(content);
		}
	};
	
	/**
	 * The save button is added to selectionPane and drawn by it; resetButton sits at
	 * shipRenderCenter plus shipRenderFrame times (1, -1), moved left by its own width of 0.225 so
	 * its right edge lines up with the frame's right edge, and render() draws it.
	 */
	Button returnButton = new Button(new Vec2f(0.15f, 0.1f), new Vec2f(0.7f, 0.1f), "save");
	Button resetButton = new Button(shipRenderCenter.add(shipRenderFrame.mul(new Vec2f(1, -1))).sub(new Vec2f(0.225f, 0)), new Vec2f(0.225f, 0.1f), "reset");
	
	public ShipEditor(ImmediateContent returnContent, Ship ship)
	{
		displayedColor = availableDeviceTypes[0].color;
		
		// Binding first makes the editor the active content at once; a Game behind it keeps its
		// timer paused until update() binds it back.
		Core.currentScreen.bindContent(this);
		if(returnContent instanceof Game)
			((Game)returnContent).timer.pause();
		this.returnContent = returnContent;
		
		shipToModify = ship;
		
		// Starting cell size; update() then eases it toward its target. An outerRange of 0 gives
		// infinity, so the fixed size of update() is used instead.
		renderSize = shipRenderFrame.x / shipToModify.outerRange / 2;
		if(Float.isInfinite(renderSize))
			renderSize = shipRenderFrame.x / 4f * 3;
		
		selectionPane.addElement(returnButton);
		
		shipToModify.recalculate();
	}
	
	/**
	 * During an unfinished slide in this only jumps the slide to its end, so a second request is
	 * needed to leave; otherwise it restarts scroller and switches to sliding out, and a call
	 * during the slide out restarts that slide.
	 */
	public void close()
	{
		if(scrollIn && !scroller.completed())
			scroller.complete();
		else
		{
			scroller.reset();
			scrollIn = false;
		}
	}
	
	@Override
	public void update()
	{		
		// Eases the shown remaining count an eighth of the way toward MAX_DEVICES minus
		// deviceList.size(); from 0 with 100 remaining it reads 12.5, then 23.4375.
		displayedAvailableDevices = (MAX_DEVICES - shipToModify.deviceList.size() + displayedAvailableDevices * 7) / 8;
		// Blends the shown color a sixth of the way toward the selected type's color each frame.
		Vec4f newDisplayedColor = availableDeviceTypes[selectedDeviceTypeIndex].color.add(displayedColor.mul(new Vec4f(5, 5, 5, 5))).div(new Vec4f(6, 6, 6, 6));
		displayedColor = new Color(newDisplayedColor.x, newDisplayedColor.y, newDisplayedColor.z, newDisplayedColor.w);
		
		for(int i = 0; i < availableDeviceTypes.length; i++)
			deviceTypeDisplaySizes[i] = ((selectedDeviceTypeIndex == i ? 0 : 1) + deviceTypeDisplaySizes[i] * 7) / 8;
		
		// Rebuilds the selector strip's bounds as the pane lays them out, inset by 0.04 * scale,
		// so a click maps to a button index by dividing its x offset by one button width, subScale
		// / 4.
		float scale = selectionPane.screenBounds().z;
		float subScale = 1.3f * scale;
		Vec2f pos = new Vec2f(0.21f * scale, 2.4225f * scale);
		Vec4f bounds = new Vec4f(pos.x, pos.y, subScale, subScale / 4).add(new Vec4f(
				0.04f * scale, 0.04f * scale,
				-0.08f * scale, -0.08f * scale
			));
		if(MouseButton.LEFT.wasClicked())
		{
			Vec2f mousePos = Mouse.posInScreen();
			if(Mouse.insideScreenArea(bounds))
				selectedDeviceTypeIndex = (int)((mousePos.x - bounds.x) / (subScale / 4));
		}
		
		// A wheel step moves the selection by one against the wheel's sign, and the arrow or A and
		// D keys step it by one; steps from one frame add up before the wrap below.
		selectedDeviceTypeIndex -= MathUtil.polarity(Mouse.wheelDelta());
		if(Key.LEFT.wasTyped() || Key.A.wasTyped())
			selectedDeviceTypeIndex--;
		if(Key.RIGHT.wasTyped() || Key.D.wasTyped())
			selectedDeviceTypeIndex++;
		
		// Wraps the index into 0..3. Adding the type count turns a net step of -1 to -3 in one
		// frame into a positive index before the modulo.
		selectedDeviceTypeIndex = (selectedDeviceTypeIndex + availableDeviceTypes.length) % availableDeviceTypes.length;
		
		selectedDeviceType = availableDeviceTypes[selectedDeviceTypeIndex];
		
		// The target cell size shrinks as outerRange grows and is at most a third of the frame's
		// half-width.
		float renderSize = MathUtil.min(shipRenderFrame.x / shipToModify.outerRange / 4 * 3, shipRenderFrame.x / 3);
		if(Float.isInfinite(renderSize))
			renderSize = shipRenderFrame.x / 4f * 3;
		this.renderSize = (this.renderSize * 30 + renderSize) / 31;
		
		// Do we wish to return from the ship editor?
		if(Key.E.wasTyped() || this.returnButton.wasClicked() || shipToModify == null)
			close();
		
		// Return to whatever content the editor was running.
		if(!scrollIn && scroller.completed())
		{
			// Once the slide out has finished, control returns to returnContent and a Game's
			// paused timer resumes.
			Core.currentScreen.bindContent(returnContent);
			if(returnContent instanceof Game)
				((Game)returnContent).timer.unpause();
		}
		
		// Reset removes from deviceMap the entry of every device except the one at the origin cell
		// (0, 0), then recalculates.
		if(this.resetButton.wasClicked())
		{
			for(Device device : shipToModify.deviceList)
				if(!device.gridPosition.equals(new Vec2i(0, 0)))
					shipToModify.deviceMap.remove(device.gridPosition);
			shipToModify.recalculate();
		}
		
		if(shipToModify != null)
		{
			// Maps the mouse to a grid cell: offset from shipRenderCenter, shifted by half a cell
			// so cell (0, 0) is centered there, divided by renderSize and floored. With renderSize
			// 0.1 and the mouse 0.06 right of center, (0.11, 0.05) / 0.1 floors to (1, 0).
			Vec2f gridScreenPosition = Mouse.posInScreen().sub(shipRenderCenter).add(new Vec2f(this.renderSize / 2, this.renderSize / 2));
			Vec2f gridPosition = new Vec2f(gridScreenPosition.x / this.renderSize, gridScreenPosition.y / this.renderSize);
			Vec2i gridCoord = new Vec2i(MathUtil.floorOf(gridPosition.x), MathUtil.floorOf(gridPosition.y));
			
			// Edits only cells inside the ship frame and never the origin cell (0, 0).
			if(!gridCoord.equals(new Vec2i(0, 0)) && Mouse.insideScreenArea(new Vec4f(shipRenderCenter.sub(shipRenderFrame), shipRenderFrame.mul(new Vec2f(2, 2)))))
			{
				// Placing needs a left click away from the reset button and at least one free slot
				// under MAX_DEVICES.
				if(Mouse.wasButtonClicked(MouseButton.LEFT) && !this.resetButton.isHovered() && MAX_DEVICES - shipToModify.deviceList.size() > 0)
				{
					// Make sure that the cannons and drives have an unhindered path to where they are.
					boolean placable = true;
					DeviceType type = selectedDeviceType;
					// Drives need their column clear on the lower-y side and cannons on the
					// higher-y side. A device is refused if it would sit on an existing drive's or
					// cannon's clear side, or if a new drive or cannon would have any device on
					// its own clear side. Every device in the way gets a half-second red flash;
					// the scan does not stop at the first.
					for(int i = 0; i < shipToModify.deviceList.size(); i++)
					{
						Device device = shipToModify.deviceList.get(i);
						if(device.gridPosition.x == gridCoord.x)
						{
							if(
								(type == DeviceType.DRIVE && device.gridPosition.y < gridCoord.y) ||
								(type == DeviceType.CANNON && device.gridPosition.y > gridCoord.y) ||
								(device.type == DeviceType.DRIVE && device.gridPosition.y > gridCoord.y) ||
								(device.type == DeviceType.CANNON && device.gridPosition.y < gridCoord.y)
							)
							{
								placable = false;
								errorBlinks.add(new ProgressTimer(0.5));
								errorBlinkCoords.add(device.gridPosition.clone());
							}
						}
					}
					
					// And then place the device.
					if(placable)
					{
						// The device goes into both deviceList and deviceMap under the same
						// position before the ship recalculates.
						Device device = new Device(selectedDeviceType, gridCoord.clone());
						shipToModify.deviceList.add(device);
						shipToModify.deviceMap.put(device.gridPosition, device);
						shipToModify.recalculate();
					}
				}
				if(Mouse.wasButtonClicked(MouseButton.RIGHT) && !this.resetButton.isHovered())
				{
					// Removes only the first list entry at the cell; break stops the scan since
					// indices shift after remove. The map entry is removed whether or not a device
					// was found.
					for(int i = 0; i < shipToModify.deviceList.size(); i++)
						if(shipToModify.deviceList.get(i).gridPosition.equals(gridCoord))
						{
							shipToModify.deviceList.remove(i);
							break;
						}
					shipToModify.deviceMap.remove(gridCoord);
					shipToModify.recalculate();
				}
			}
		}
		
		// Drops finished flashes from both parallel lists; i-- revisits the index the next entry
		// has moved into.
		for(int i = 0; i < errorBlinks.size(); i++)
		{
			if(errorBlinks.get(i).completed())
			{
				errorBlinks.remove(i);
				errorBlinkCoords.remove(i);
				i--;
			}
		}
	}
	
	@Override
	public void render()
	{
		// scroll is how far the editor has slid onto the screen: during the slide in it follows
		// MathUtil.sin of progress times 90, and during the slide out one minus that.
		float scroll = scrollIn ? MathUtil.sin((float)scroller.getProgress() * 90) : 1 - MathUtil.sin((float)scroller.getProgress() * 90);
		
		// While the slide runs, returnContent is drawn shifted left by scroll screen widths, so it
		// leaves to the left as the editor enters from the right.
		if(!scroller.completed())
		{
			pushMatrix();
			translate(-scroll * Core.currentScreen.getAspect().x, 0);
			returnContent.render();
			popMatrix();
		}
		
		// Translate the drawing context for scrolling the menu right to left.
		pushMatrix();
		translate((1 - scroll) * Core.currentScreen.getAspect().x, 0);
		
		// Draw the menu's background.
		drawQuad(new Vec4f(0, 0, Core.currentScreen.getAspect().x, Core.currentScreen.getAspect().y), Color.BLACK, null);
		
		// Draw screen frame that encloses the ship render
		drawQuad(new Vec4f(shipRenderCenter.x - shipRenderFrame.x, shipRenderCenter.y - shipRenderFrame.y, shipRenderFrame.x * 2, shipRenderFrame.y * 2), Color.WHITE, null);
		drawQuad(new Vec4f(shipRenderCenter.x - shipRenderFrame.x, shipRenderCenter.y - shipRenderFrame.y, shipRenderFrame.x * 2, shipRenderFrame.y * 2).add(new Vec4f(0.005f, 0.005f, -0.01f, -0.01f)), Color.BLACK, null);
		
		Vec2f gridScreenPosition = Mouse.posInScreen().sub(shipRenderCenter).add(new Vec2f(renderSize / 2, renderSize / 2));
		Vec2f gridPosition = new Vec2f(gridScreenPosition.x / renderSize, gridScreenPosition.y / renderSize);
		Vec2i gridCoord = new Vec2i(MathUtil.floorOf(gridPosition.x), MathUtil.floorOf(gridPosition.y));
		
		// With a Ctrl key held, a quarter-alpha outline of the selected type is drawn in the cell
		// mirrored across x = 0, at (-x, y).
		if(Key.LCTRL.isDown() || Key.RCTRL.isDown())
		{
			drawQuad(new Vec4f(renderSize, renderSize, renderSize, renderSize).mul(new Vec4f(0.05f, 0.05f, -0.1f, -0.1f).add(new Vec4f(-gridCoord.x, gridCoord.y, 1, 1))).add(new Vec4f(shipRenderCenter.x, shipRenderCenter.y, 0, 0)).sub(new Vec4f(renderSize / 2, renderSize / 2, 0, 0)), new Color(selectedDeviceType.color, 0.25f), null);
			drawQuad(new Vec4f(renderSize, renderSize, renderSize, renderSize).mul(new Vec4f(0.1f, 0.1f, -0.2f, -0.2f).add(new Vec4f(-gridCoord.x, gridCoord.y, 1, 1))).add(new Vec4f(shipRenderCenter.x, shipRenderCenter.y, 0, 0)).sub(new Vec4f(renderSize / 2, renderSize / 2, 0, 0)), Color.BLACK, null);
		}
		
		// Cursor cell outline: a quad of the type's color inset by 0.05 of a cell, covered by a
		// black one inset by 0.1, leaving a colored ring 0.05 of a cell wide.
		drawQuad(new Vec4f(renderSize, renderSize, renderSize, renderSize).mul(new Vec4f(0.05f, 0.05f, -0.1f, -0.1f).add(new Vec4f(gridCoord.x, gridCoord.y, 1, 1))).add(new Vec4f(shipRenderCenter.x, shipRenderCenter.y, 0, 0)).sub(new Vec4f(renderSize / 2, renderSize / 2, 0, 0)), selectedDeviceType.color, null);
		drawQuad(new Vec4f(renderSize, renderSize, renderSize, renderSize).mul(new Vec4f(0.1f, 0.1f, -0.2f, -0.2f).add(new Vec4f(gridCoord.x, gridCoord.y, 1, 1))).add(new Vec4f(shipRenderCenter.x, shipRenderCenter.y, 0, 0)).sub(new Vec4f(renderSize / 2, renderSize / 2, 0, 0)), Color.BLACK, null);
		
		// Draw devices onto the ship.
		if(shipToModify != null)
		{
			// Shifting by half a cell makes grid cell (x, y) start at (x, y) * renderSize,
			// matching the mouse mapping in update(); each device is drawn inset by 0.1 of a cell.
			pushMatrix();
			translate(shipRenderCenter.x - (renderSize / 2), shipRenderCenter.y - (renderSize / 2));
			for(Device device : shipToModify.deviceList)
				drawQuad(
					new Vec4f(device.gridPosition.x * renderSize, device.gridPosition.y * renderSize, renderSize, renderSize).add(new Vec4f(0.1f, 0.1f, -0.2f, -0.2f).mul(new Vec4f(renderSize, renderSize, renderSize, renderSize))), 
					device.type.color, 
					null
				);
			
			for(int i = 0; i < errorBlinkCoords.size(); i++)
			{
				Vec2i coord = errorBlinkCoords.get(i);
				// errorBlinkCoords and errorBlinks share indices, so each red cell takes its alpha
				// from the timer at the same index.
				drawQuad(
					new Vec4f(coord.x * renderSize, coord.y * renderSize, renderSize, renderSize),
					new Color(Color.RED, MathUtil.sin((float)errorBlinks.get(i).getProgress() * 180f) * 0.5f),
					null
				);
			}
			popMatrix();
		}
		
		// Mask out everything outside the ship frame.
		drawQuad(new Vec4f(0, 0, shipRenderCenter.x - shipRenderFrame.x, 1), Color.BLACK, null);
		// These black quads cover the areas beyond the frame's edges so devices outside it are
		// hidden; they come before selectionPane and the reset button so those stay visible.
		drawQuad(new Vec4f(shipRenderCenter.x + shipRenderFrame.x, 0, shipRenderFrame.x, 1), Color.BLACK, null);
		float width = Core.currentScreen.getAspect().x;
		drawQuad(new Vec4f(0, shipRenderCenter.y + shipRenderFrame.y, width, 1), Color.BLACK, null);
		drawQuad(new Vec4f(0, shipRenderCenter.y - shipRenderFrame.y, width, -1), Color.BLACK, null);
		
		selectionPane.render(this);
		
		// The reset button gets its border here because it is not part of selectionPane.
		drawQuad(this.resetButton.screenBounds().add(new Vec4f(-0.01f, 0, 0.01f, 0.01f)), Color.WHITE, null);
		drawQuad(this.resetButton.screenBounds().add(new Vec4f(-0.005f, 0, 0.005f, 0.005f)), Color.BLACK, null);
		this.resetButton.render(this);
		
		// Ends the translate taken before the background, so the pane and reset button slide
		// together with the editor.
		popMatrix();
	}
}
