/*
 * Holds every shot in one list and also files each into square sectors 50 world units wide, so hit
 * checks can fetch only nearby shots. add puts a shot in both structures. update moves live shots,
 * refiles those that cross a sector edge, removes dead shots from both structures and deletes
 * sectors left empty.
 */
package welvotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class ShotMap {
	
	private static final int SECTOR_SIZE = 50;
	private static final int MAX_SHOTS = 2000;
	private static final int MAX_SECTOR_SHOTS = 200;
	
	HashMap<Vec2i, LinkedList<Shot>> shotMap = new HashMap<Vec2i, LinkedList<Shot>>();
	LinkedList<Shot> shotList = new LinkedList<Shot>();
	
	public ShotMap() {}
	
	
	public void add(Shot shot) {
		shotList.add(shot);
		Vec2i shotSector = shotSector(shot.pos);
		if(shotMap.get(shotSector) != null) {
			// Once a sector holds more than 200 shots, its oldest entries are dropped from the
			// sector only. They still move and expire through shotList, but relevantShotsFor no
			// longer returns them.
			LinkedList<Shot> list = shotMap.get(shotSector);
			list.add(shot);
			while(list.size() > MAX_SECTOR_SHOTS) list.removeFirst();
		}
		else {
			LinkedList<Shot> newList = new LinkedList<Shot>();
			newList.add(shot);
			shotMap.put(shotSector, newList);
		}
	}
	
	/**
	 * Returns every shot in each sector touching the square center ± radius, so some returned
	 * shots lie outside the circle. For centre (120,30) and radius 40, sectors x 1 to 3 and y -1
	 * to 1 are scanned, nine in all.
	 */
	public ArrayList<Shot> relevantShotsFor(Vec2<?> center, float radius) {
		ArrayList<Shot> relevantShots = new ArrayList<Shot>();
		Vec2d doubleCenter = new Vec2d(1, 1).mul(center);
		for(int x = MathUtil.floorOf((doubleCenter.x - radius) / SECTOR_SIZE);  x <= MathUtil.floorOf((doubleCenter.x + radius) / SECTOR_SIZE); x++) {
			for(int y = MathUtil.floorOf((doubleCenter.y - radius) / SECTOR_SIZE);  y <= MathUtil.floorOf((doubleCenter.y + radius) / SECTOR_SIZE); y++) {
				LinkedList<Shot> list = shotMap.get(new Vec2i(x, y));
				if(list != null) relevantShots.addAll(list);
			}
		}
		return relevantShots;
	}
	
	public void update() {
		//remove enough shots to be less than MAX_SHOTS
		for(int i = 0; i < shotList.size() - MAX_SHOTS; i++) {
			shotList.get((int)(Math.random() * shotList.size())).alive = false; 
		}
		
		ArrayList<Shot> deadShots = new ArrayList<Shot>();
		ArrayList<Vec2i> deadSectors = new ArrayList<Vec2i>();
		for(Shot shot : shotList) {
			if(shot.alive) {
				// The sector is taken before moving so the shot can be removed from the bucket it
				// was filed in.
				Vec2i oldShotSector = shotSector(shot.pos);
				shot.update();
				if(!shotSector(shot.pos).equals(oldShotSector)) {
					LinkedList<Shot> oldSector = shotMap.get(oldShotSector);
					if(oldSector != null) { 
						oldSector.remove(shot);
						if(oldSector.size() <= 0) deadSectors.add(oldShotSector);
					}
					Vec2i newShotSector = shotSector(shot.pos);
					if(shotMap.get(newShotSector) != null) shotMap.get(newShotSector).add(shot);
					else {
						LinkedList<Shot> newList = new LinkedList<Shot>();
						newList.add(shot);
						shotMap.put(newShotSector, newList);
					}
				}
			}
			else deadShots.add(shot);
		}
		// A dead shot has not moved since it was last filed, so its current position finds the
		// bucket that holds it.
		for(Shot shot : deadShots) {
			shotList.remove(shot);
			Vec2i shotSector = shotSector(shot.pos);
			LinkedList<Shot> oldSector = shotMap.get(shotSector);
			if(oldSector != null) {
				oldSector.remove(shot);
				if(oldSector.size() <= 0) deadSectors.add(shotSector);
			}
		}
		// Each sector is checked again before removal, because one emptied earlier may have gained
		// a shot later in the same pass.
		for(Vec2i sector : deadSectors) {
			if(shotMap.get(sector) != null && shotMap.get(sector).size() <= 0) shotMap.remove(sector);
		}
	}

	/**
	 * Flooring sends negative positions to negative sectors, so x = -1 lands in sector -1 rather
	 * than 0.
	 */
	private static Vec2i shotSector(Vec2f pos) {
		return new Vec2i(MathUtil.floorOf(pos.x / SECTOR_SIZE), MathUtil.floorOf(pos.y / SECTOR_SIZE));
	}
}
