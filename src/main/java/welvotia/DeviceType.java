package welvotia;

import cyrator.util.Color;

public class DeviceType {

	public DeviceType(float impulsion, float defense, float damage, float mass, Color color) {
		this.impulsion = impulsion;
		this.defense = defense;
		this.damage = damage;
		this.mass = mass;
		this.color = color;
	}

	float impulsion;
	float defense;
	float damage;
	float mass;
	public Color color;

	/**
	 * Scale from world units to render units; a position of 200 renders at 1.0.
	 */
	public static final float RENDER_SIZE = 0.005f;

	public static DeviceType CORE = // ship control device
	new DeviceType(0, 0, 0, 3, Color.RED);
	public static DeviceType CONNECTOR = // does nothing, just connects pieces
	new DeviceType(0, 0, 0, 1, Color.WHITE);
	public static DeviceType CANNON = // deals damage
	new DeviceType(0, 0, 10, 6, Color.BLUE);
	public static DeviceType SHIELD = // blocks damage
	new DeviceType(0, 1, 0, 7, Color.GREEN.dim(0.5f));
	public static DeviceType DRIVE = // moves the ship
	new DeviceType(1, 0, 0, 4, Color.GRAY);
	/**
	 * Huge defense makes damage negligible; it also gives the same impulsion as a drive at lower
	 * mass.
	 */
	public static DeviceType INVINCIBILITY = //Prevents the ship from taking damage
	new DeviceType(1, 1000000, 0, 2, Color.YELLOW);
}
