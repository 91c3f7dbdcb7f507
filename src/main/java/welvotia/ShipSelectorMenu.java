/*
 * Pauses the running game and shows a panel that slides in from the right over it. The panel lists
 * the player team's ship types in a scroll pane, previews the selected ship and offers modify and
 * return buttons. The constructor makes this menu the screen's content. update handles keys and
 * clicks, and once the slide-out finishes it builds a new ShipType from selectedShip's devices,
 * makes it the player default, hands the screen back to the game and spawns one player ship.
 * render eases the slide with scroller and fades the preview between previousSelectedShip and
 * selectedShip with selectionTransition.
 */
package welvotia;

import cyrator.core.Core;
import cyrator.gui.GUIGroup;
import cyrator.gui.GUIScrollPane;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.ui.Button;
import welvotia.ui.ShipTypeSelector;

public class ShipSelectorMenu extends ImmediateContent {
	Game game;
	
	/**
	 * render shows previousSelectedShip until this passes half progress and selectedShip after it,
	 * while a black overlay with alpha sin(progress * 180) darkens the preview box during the
	 * change.
	 */
	public ProgressTimer selectionTransition = new ProgressTimer(0.5);
	/**
	 * Drives the panel slide: it runs 0.5 while sliding in, and update replaces it with a 0.2
	 * timer for sliding out.
	 */
	ProgressTimer scroller = new ProgressTimer(0.5);
	boolean scrollIn = true;
	
	Button returnButton;
	Button modifyButton;
	GUIGroup gui;
	GUIScrollPane scrollPane;
	
	public Ship selectedShip;
	public Ship previousSelectedShip;
	
	public ShipSelectorMenu(Game game) {
		this.game = game;
		// Binding makes this menu take updates and rendering in place of the game, and pausing the
		// game timer freezes the world that is still drawn behind the panel.
		Core.currentScreen.bindContent(this);
		game.timer.pause();
		Vec2f aspect = Core.currentScreen.getAspect();
		// The GUI group covers the right 40% of the screen at full height; with aspect 1.6 by 1 it
		// starts at x 0.96 and is 0.64 wide.
		gui = new GUIGroup(new Vec2f(aspect.x - aspect.x * 0.4f, 0), new Vec2f(aspect.x * 0.4f, aspect.y), new Vec2f(1, 1));
		// The return button is drawn with no label and a white right-pointing triangle at its
		// centre, whose half-size is a tenth of the button's width.
		returnButton = new Button(new Vec2f(0.06f, 0.1f), new Vec2f(0.45f, 0.11f), "") {
			@Override
			public void render(Content content) {
				super.render(content);
				Vec4f bounds = screenBounds();
				((ImmediateContent)content).drawTriangle(
						new Vec2f(bounds.x + bounds.z / 2 - bounds.z * 0.1f, bounds.y + bounds.w / 2 - bounds.z * 0.1f), 
						new Vec2f(bounds.x + bounds.z / 2 - bounds.z * 0.1f, bounds.y + bounds.w / 2 + bounds.z * 0.1f), 
						new Vec2f(bounds.x + bounds.z / 2 + bounds.z * 0.1f, bounds.y + bounds.w / 2), 
						Color.WHITE, null
				);
			}
		};
		modifyButton = new Button(new Vec2f(0.06f, 0.49f), new Vec2f(0.45f, 0.11f), "modify");
		modifyButton.fontStretch = 1.3f;
		
		// The pane's y aspect divides the screen height by the pane's on-screen width (0.3 of a
		// panel 0.4 * aspect.x wide), so rows of height 1 are square; at 1.6 by 1 that gives about
		// 5.2 visible rows.
		scrollPane = new GUIScrollPane(new Vec2f(0.625f, 0f), new Vec2f(0.3f, 1f), new Vec2f(1, aspect.y / (aspect.x * 0.4f * 0.3f)));
		
		gui.addElement(scrollPane);
		gui.addElement(returnButton);
		gui.addElement(modifyButton);
		
		// Types are read from last to first, so the newest sits in the top row (y = aspect.y - 1),
		// and upperLimit grows by one per row so the scroll range covers every type.
		for(int i = 0; i < this.game.playerTeam.shipTypes.size(); i++) {
			ShipType type = this.game.playerTeam.shipTypes.get(this.game.playerTeam.shipTypes.size() - 1 - i);
			
			scrollPane.addElement(new ShipTypeSelector(new Vec4f(0, scrollPane.aspect().y - i - 1, 1, 1), type, this.game, this));
			scrollPane.upperLimit += 1;
		}
		// The editable selection starts as a ship of the current player default type.
		selectedShip = new Ship(PlayerShip.defaultShipType, this.game.playerTeam, this.game.timer);
	}
	
	@Override
	public void update() {
		if(Key.E.wasTyped() || modifyButton.wasClicked()) new ShipEditor(this, selectedShip);
		gui.update();
		// Enter or the return button starts a 0.2 slide-out; the new type is only applied once
		// that timer completes in the block below.
		if(Key.ENTER.wasTyped() || returnButton.wasClicked()){
			scrollIn = false;
			scroller = new ProgressTimer(0.2);
			scroller.reset();
		}
		// The new type becomes both the player default and a new entry in the team's type list,
		// then control returns to the game and one ship is spawned at the first spawn the player
		// team both started with and still holds.
		if(!scrollIn && scroller.completed()) {
			ShipType newShipType = new ShipType(selectedShip.deviceList);
			PlayerShip.defaultShipType = newShipType;
			game.playerTeam.shipTypes.add(newShipType);
			Core.currentScreen.bindContent(game);
			game.timer.unpause();
			for(Spawn spawn : game.spawns) {
				if(spawn.originalTeam == game.playerTeam && spawn.currentTeam == game.playerTeam) {
					spawn.spawn(new PlayerShip(newShipType, game.playerTeam, game.timer));
					break;
				}
			}
		}
	}
	
	@Override
	public void render() {
		// scroll goes from 0 to 1 while sliding in and from 1 to 0 while sliding out.
		float scroll = scrollIn ? MathUtil.sin((float)scroller.getProgress() * 90) : 1 - MathUtil.sin((float)scroller.getProgress() * 90);
		// This raises scroll to the fifth power, so the slide starts slowly; 0.5 becomes 0.03125.
		scroll *= scroll*scroll*scroll*scroll;
		Vec2f aspect = Core.currentScreen.getAspect();
		
		pushMatrix();
		// The game view shifts left by up to 0.2 as the panel covers the right side.
		translate(-scroll * 0.2f, 0);
		game.render();
		popMatrix();
		pushMatrix();
		float size = 0.4f * aspect.x;
		// The panel's left edge sits at aspect.x - scroll * size, so it is fully off-screen at
		// scroll 0; the thin white quad is its left border.
		translate(aspect.x - scroll * size, 0);
		drawQuad(new Vec4f(0, 0, size, aspect.y), Color.BLACK, null);
		drawQuad(new Vec4f(0, 0, 0.005f, aspect.y), Color.WHITE, null);
		
		popMatrix();
		pushMatrix();
		translate(gui.screenPosition(new Vec2f(0.8f, 0.9f)).x, gui.screenPosition(new Vec2f(0.5f, 0.9f)).y);
		popMatrix();
		// The GUI is moved to the panel's current slide position every frame before it is drawn,
		// so the buttons move with the background.
		gui.setPos(new Vec2f(aspect.x - scroll * size, 0));
		gui.render(this);
		// This white strip at 0.57 of the panel width is the scroll track, drawn across the whole
		// screen height.
		Vec2f xy00 = gui.screenPosition(new Vec2f(0.57f, 0));
		drawQuad(new Vec4f(xy00.x, xy00.y, 0.02f, 1), Color.WHITE, null);
		// The thumb's top follows scrollPosition / upperLimit, and its height is the share of rows
		// visible, capped at 1. With 10 types and about 5.2 visible rows, the thumb fills 0.52 of
		// the track. Its negative height draws it downward from near the top.
		float scrollPos = scrollPane.getScrollPosition() / scrollPane.upperLimit;
		float scrollBarHeight = MathUtil.min(scrollPane.aspect().y / scrollPane.upperLimit, 1);
		drawQuad(new Vec4f(xy00.x + 0.005f, 0.99f - 0.98f * scrollPos, 0.01f, -0.98f * scrollBarHeight), Color.BLACK, null);
		
		// The preview box spans panel x 0.06 to 0.51 from y 0.64, and its height is then forced to
		// equal its width so the box is square.
		Vec2f pos = gui.screenPosition(new Vec2f(0.06f, 0.64f));
		Vec2f dim = gui.screenPosition(new Vec2f(0.51f, 0.99f)).sub(pos);
		dim.y = dim.x;
		
		drawQuad(new Vec4f(pos.x, pos.y, dim.x, dim.y), Color.WHITE, null);
		drawQuad(new Vec4f(pos.x+0.01f, pos.y+0.01f, dim.x-0.02f, dim.y-0.02f), Color.BLACK, null);
		pushMatrix();
		// Moving the origin to the box centre makes the ship draw around its core.
		translate(pos.x + dim.x * 0.5f, pos.y + dim.y * 0.5f);
		// When selectedShip is null, or the transition has not passed half progress, the previous
		// selection is drawn instead.
		if(selectedShip != null && selectionTransition.getProgress() > 0.5) {
			// Scales so outerRange spans a quarter of the box width.
			selectedShip.render(this, (dim.x / 4 / selectedShip.outerRange) / DeviceType.RENDER_SIZE);
		}
		else if(previousSelectedShip != null) previousSelectedShip.render(this, (dim.x / 4 / previousSelectedShip.outerRange) / DeviceType.RENDER_SIZE);
		popMatrix();
		// This overlay uses the same inset as the inner black square, so it darkens only the ship
		// area and hides the moment the drawn ship changes.
		drawQuad(new Vec4f(pos.x + 0.01f, pos.y + 0.01f, dim.x - 0.02f, dim.y - 0.02f), new Color(0, 0, 0, MathUtil.sin((float)selectionTransition.getProgress() * 180)), null);
	}
}
