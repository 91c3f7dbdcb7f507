/*
 * Holds a team's shot, track and shield colors along with the ship types it has evolved. The five
 * static teams are named through their toString() overrides, which appear in capture messages.
 */
package welvotia;

import java.util.LinkedList;

import cyrator.util.Color;

public class Team {
	public Color shotColor;
	public Color driveTrackColor;
	public Color shieldColor;

	/**
	 * Starts as MINION, and spawnWave replaces it with each wave's mutated type.
	 */
	ShipType defaultShipType = ShipType.MINION;

	LinkedList<ShipType> shipTypes = new LinkedList<ShipType>();

	public Team(Color shotColor, Color driveTrackColor, Color shieldColor) {
		// Colors are cloned, so later changes to a passed Color do not reach the team.
		this.shotColor = shotColor.clone();
		this.driveTrackColor = driveTrackColor.clone();
		this.shieldColor = shieldColor.clone();
	}
	@Override
	public Team clone() {
		Team thisTeam = this;
		return new Team(this.shotColor, this.driveTrackColor, this.shieldColor) {
			@Override
			public String toString() {
				return thisTeam.toString();
			}};
	}

	public static Team RED = new Team(new Color(1.0f, 0.3f, 0f), Color.ORANGE, Color.RED){
		@Override
		public String toString() {
			return "red";
		}};
	public static Team BLUE = new Team(Color.LIGHT_BLUE.dim(1.3f), new Color(0f,1f,1f), Color.LIGHT_BLUE) {
		@Override
		public String toString() {
			return "blue";
		}};
	public static Team GREEN = new Team(Color.GREEN, Color.GREEN.dim(0.9f), Color.GREEN) {
		@Override
		public String toString() {
			return "green";
		}};
	public static Team PURPLE = new Team(Color.PURPLE, Color.PURPLE.dim(0.5f), Color.PURPLE.dim(1.5f)) {
		@Override
		public String toString() {
			return "purple";
		}};
	public static Team ORANGE = new Team(Color.ORANGE, Color.ORANGE.dim(0.5f), Color.ORANGE.dim(1.5f)) {
		@Override
		public String toString() {
			return "orange";
		}};
}
