/*
 * Keeps dropped devices in a spatial hash of 50-unit square sectors, alongside a list in insertion
 * order. add files a device under its sector, and relevantDevicesFor gathers candidates from every
 * sector a square area touches. update advances each device, moves it between buckets when it
 * crosses a border, and then purges dead devices and empty buckets. The list and the buckets must
 * hold the same devices.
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

public class DroppedDeviceMap {
	
	private static final int SECTOR_SIZE = 50;
	private static final int MAX_DEVICES = 4000;

	HashMap<Vec2i, LinkedList<DroppedDevice>> deviceMap = new HashMap<Vec2i, LinkedList<DroppedDevice>>();
	LinkedList<DroppedDevice> deviceList = new LinkedList<DroppedDevice>();

	public void add(DroppedDevice device){
		deviceList.add(device);
		Vec2i deviceSector = deviceSector(device.pos);
		if(deviceMap.get(deviceSector) != null)
			deviceMap.get(deviceSector).add(device);
		else{
			LinkedList<DroppedDevice> newList = new LinkedList<DroppedDevice>();
			newList.add(device);
			deviceMap.put(deviceSector, newList);
		}
	}

	public ArrayList<DroppedDevice> relevantDevicesFor(Vec2<?> center, float radius){
		ArrayList<DroppedDevice> relevantDevices = new ArrayList<DroppedDevice>();
		Vec2d doubleCenter = new Vec2d(1, 1).mul(center);
		// Covers the square center ± radius rather than a circle, so callers get candidates only;
		// center (120, 30) with radius 40 spans sectors x 1..3 and y -1..1, nine buckets.
		for(int x = MathUtil.floorOf((doubleCenter.x - radius) / SECTOR_SIZE); x <= MathUtil.floorOf((doubleCenter.x + radius)
				/ SECTOR_SIZE); x++)
			for(int y = MathUtil.floorOf((doubleCenter.y - radius) / SECTOR_SIZE); y <= MathUtil.floorOf((doubleCenter.y + radius)
					/ SECTOR_SIZE); y++){
				LinkedList<DroppedDevice> list = deviceMap.get(new Vec2i(x, y));
				if(list != null)
					relevantDevices.addAll(list);
			}
		return relevantDevices;
	}

	public void update(){
		// Oldest devices go first because add appends: with 4010 devices the first 10 are flagged
		// here and purged later in this pass.
		for(int i = 0; i < deviceList.size() - MAX_DEVICES; i++)
			deviceList.get(i).exists = false;
		ArrayList<DroppedDevice> deadDevices = new ArrayList<DroppedDevice>();
		ArrayList<Vec2i> deadSectors = new ArrayList<Vec2i>();
		for(DroppedDevice device:deviceList)
			if(device.exists){
				// The sector is taken before moving so the device can leave the bucket it was
				// filed in.
				Vec2i oldDeviceSector = deviceSector(device.pos);
				device.update();
				if(!deviceSector(device.pos).equals(oldDeviceSector)){
					LinkedList<DroppedDevice> oldSector = deviceMap.get(oldDeviceSector);
					oldSector.remove(device);
					if(oldSector.size() <= 0)
						deadSectors.add(oldDeviceSector);
					Vec2i newDeviceSector = deviceSector(device.pos);
					if(deviceMap.get(newDeviceSector) != null)
						deviceMap.get(newDeviceSector).add(device);
					else{
						LinkedList<DroppedDevice> newList = new LinkedList<DroppedDevice>();
						newList.add(device);
						deviceMap.put(newDeviceSector, newList);
					}
				}
			}
			else
				deadDevices.add(device);
		// Removal waits until after the loop, because changing deviceList while iterating it would
		// throw ConcurrentModificationException. A dead device wasn't moved this pass, so its
		// position still maps to its bucket.
		for(DroppedDevice device:deadDevices){
			deviceList.remove(device);
			Vec2i deviceSector = deviceSector(device.pos);
			LinkedList<DroppedDevice> oldSector = deviceMap.get(deviceSector);
			oldSector.remove(device);
			if(oldSector.size() <= 0)
				deadSectors.add(deviceSector);
		}
		// Sectors are checked again because another device may have moved in during the pass, and
		// a sector can appear in the list twice.
		for(Vec2i sector:deadSectors)
			if(deviceMap.get(sector) != null && deviceMap.get(sector).size() <= 0)
				deviceMap.remove(sector);

	}

	private static Vec2i deviceSector(Vec2f pos){
		// Uses floor rather than truncation, so x = -0.5 falls in sector -1, not 0.
		return new Vec2i(MathUtil.floorOf(pos.x / SECTOR_SIZE), MathUtil.floorOf(pos.y / SECTOR_SIZE));
	}

}
