/*
 * A ship design: a list of devices on an integer grid with the core at (0,0), and a cost equal to
 * the device count. The constructor rebuilds any input as a fresh core followed by new copies of
 * every device not at the origin. randomize mutates a design: it clears stacked devices, copies
 * the design, sometimes removes a mirrored pair, then adds one device, mirrored across x = 0, at a
 * free neighbouring cell, while steering drives and cannons into allowed spots. It recurses until
 * the result has at least one engine and one cannon. MINION is a fixed design built through
 * shipType.
 */
package welvotia;

import java.util.ArrayList;
import java.util.HashMap;

import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;

public class ShipType {
	ArrayList<Device> data;
	double timesSpawned = 1;
	double pointsMade = 1;
	double cost = 1;
	public ShipType(ArrayList<Device> data){
		// The core goes in first and any input device at the origin is skipped, so the origin
		// holds only that core; MINION's 15 listed devices give a cost of 15.
		this.data = new ArrayList<Device>();
		this.data.add(new Device(DeviceType.CORE,new Vec2i(0,0)));
		for(int i = 0; i < data.size();i++){
			Device sampler = data.get(i);
			if(!sampler.gridPosition.equals(new Vec2i(0,0))){
				Device device = new Device(sampler.type, (sampler.gridPosition.clone()));
				this.data.add(device);
			}
		}
		cost = this.data.size();
	}
	public ShipType randomize(){
		//remove devices that overlap another device at the same grid position
		HashMap<Vec2i,Device> typeGrid = new HashMap<Vec2i,Device>();
		// Later devices overwrite earlier ones at the same key, so the second loop removes every
		// device that is not the last at its position; i-- stops the element shifted into slot i
		// from being skipped. This changes this type's own list.
		for(int i = 0; i < data.size(); i++){
			typeGrid.put(data.get(i).gridPosition,data.get(i));
		}
		for(int i = 0; i < data.size(); i++){
			if(typeGrid.get(data.get(i).gridPosition)!=data.get(i)){
				data.remove(i);
				i--;
			}
		}
		
		// A copy of this type's devices, holding one core of its own.
		ShipType newShipType = new ShipType(data);
		
		// Each empty 4-neighbour of every device is listed, judged against this type's grid. A
		// cell bordering two devices appears twice, which makes it likelier to be picked.
		ArrayList<Vec2i> addables = new ArrayList<Vec2i>();
		for(int i = 0; i < data.size();i++){
			Device device = data.get(i);
			Vec2i coord;
			if(typeGrid.get(coord=new Vec2i(device.gridPosition.x+1,device.gridPosition.y))==null){
				addables.add(coord);
			}
			if(typeGrid.get(coord=new Vec2i(device.gridPosition.x-1,device.gridPosition.y))==null){
				addables.add(coord);
			}
			if(typeGrid.get(coord=new Vec2i(device.gridPosition.x,device.gridPosition.y+1))==null){
				addables.add(coord);
			}
			if(typeGrid.get(coord=new Vec2i(device.gridPosition.x,device.gridPosition.y-1))==null){
				addables.add(coord);
			}
		}
		DeviceType[] deviceTypes = new DeviceType[]{DeviceType.CONNECTOR,DeviceType.DRIVE,DeviceType.CANNON,DeviceType.SHIELD};
		DeviceType[] posIndependantTypes = new DeviceType[]{DeviceType.CONNECTOR,DeviceType.SHIELD};
		Vec2i modifiedCoord = addables.get((int)(Math.random()*addables.size()));
		DeviceType addedType = deviceTypes[(int)(Math.random()*deviceTypes.length)];
		
		
		
		// This happens on a 10% roll, or whenever the copy is within 5 of MAX_DEVICES, and only
		// above 20 devices. It removes a random non-core device together with its mirror; picking
		// (2,1) removes both (2,1) and (-2,1).
		if(Math.random()<0.1 || newShipType.data.size() > ShipEditor.MAX_DEVICES - 5) {
			if(newShipType.data.size() > 20) {
				Vec2i coord = newShipType.data.get((int)(Math.random() * newShipType.data.size())).gridPosition;
				if(!coord.equals(new Vec2i(0, 0))) {
					for(int i = 0; i < newShipType.data.size(); i++) {
						Vec2i deviceCoord = newShipType.data.get(i).gridPosition;
						if(deviceCoord.y == coord.y && (deviceCoord.x == coord.x || deviceCoord.x == -coord.x)) {
							newShipType.data.remove(i);
							i--;
						}
					}
				}
			}
		}
		
		// The copy is indexed separately so the mirror updates below change the copy's devices and
		// not this type's.
		HashMap<Vec2i,Device> newTypeGrid = new HashMap<Vec2i,Device>();
		for(int i = 0; i < newShipType.data.size();i++){
			newTypeGrid.put(newShipType.data.get(i).gridPosition,newShipType.data.get(i));
		}
		// Drives are kept at or below the core row and cannons at or above it, by swapping the
		// picked type.
		if(modifiedCoord.y > 0 && addedType==DeviceType.DRIVE){
			addedType = DeviceType.CANNON;
		}
		if(modifiedCoord.y < 0 && addedType==DeviceType.CANNON){
			addedType = DeviceType.DRIVE;
		}
		// A drive whose column holds a device of this type within 30 cells below it becomes a
		// connector or shield, and the cannon check below does the same for devices within 30
		// cells above.
		if(addedType==DeviceType.DRIVE){
			for(int i = 1; i <= 30; i++){
				if(typeGrid.get(modifiedCoord.sub(new Vec2i(0,i)))!=null){
					addedType = posIndependantTypes[(int)(Math.random()*posIndependantTypes.length)];
					break;
				}
			}
		}
		if(addedType==DeviceType.CANNON){
			for(int i = 1; i <= 30; i++){
				if(typeGrid.get(modifiedCoord.add(new Vec2i(0,i)))!=null){
					addedType = posIndependantTypes[(int)(Math.random()*posIndependantTypes.length)];
					break;
				}
			}
		}
		// In the new cell's column or its mirror column, a cannon below the new cell or a drive
		// above it is turned into a connector or shield and its mirror is given the same type; the
		// new device then takes the displaced role. The try block absorbs the case where no mirror
		// device exists.
		if(newShipType.data.size() < ShipEditor.MAX_DEVICES){
			for(Device device : newShipType.data){
				if(device.gridPosition.x==modifiedCoord.x||device.gridPosition.x==-modifiedCoord.x){
					if(device.type==DeviceType.CANNON && device.gridPosition.y < modifiedCoord.y){
						device.type = posIndependantTypes[(int)(Math.random()*posIndependantTypes.length)];
						try{newTypeGrid.get(device.gridPosition.mul(new Vec2i(-1,1))).type = device.type;}catch(Exception e){}
						addedType = DeviceType.CANNON;
					}
					if(device.type==DeviceType.DRIVE && device.gridPosition.y > modifiedCoord.y){
						device.type = posIndependantTypes[(int)(Math.random()*posIndependantTypes.length)];
						try{newTypeGrid.get(device.gridPosition.mul(new Vec2i(-1,1))).type = device.type;}catch(Exception e){}
						addedType = DeviceType.DRIVE;
					}
				}
			}
			
			// Devices off the x = 0 axis are added in mirrored pairs, so a drive at (3,-1) also
			// adds one at (-3,-1).
			newShipType.data.add(new Device(addedType,modifiedCoord));
			if(modifiedCoord.x!=0){
				newShipType.data.add(new Device(addedType,new Vec2i(-modifiedCoord.x,modifiedCoord.y)));
			}
		}
		newShipType.cost = newShipType.data.size();
		// Throwaway ships are built only to count engines and cannons; if either count is zero,
		// the copy is mutated again recursively.
		if(new Ship(newShipType,Team.BLUE,new DeltaTimer()).engines.size() == 0 || new Ship(newShipType,Team.BLUE,new DeltaTimer()).cannons.size() == 0) return newShipType.randomize();
		else return newShipType;
	}
	public  static  ShipType 
		MINION = shipType(
			new Device(DeviceType.CORE,new Vec2i(0,0)),
			
			new Device(DeviceType.SHIELD,new Vec2i(1,0)),new Device(DeviceType.SHIELD,new Vec2i(-1,0)),new Device(DeviceType.SHIELD,new Vec2i(0,-1)),
			new Device(DeviceType.DRIVE,new Vec2i(-1,-1)),new Device(DeviceType.DRIVE,new Vec2i(1,-1)),
			new Device(DeviceType.DRIVE,new Vec2i(-2,-1)),new Device(DeviceType.DRIVE,new Vec2i(2,-1)),
			new Device(DeviceType.CANNON,new Vec2i(0,1)),new Device(DeviceType.CANNON,new Vec2i(-1,1)),new Device(DeviceType.CANNON,new Vec2i(1,1)),
			new Device(DeviceType.SHIELD,new Vec2i(-2,1)),new Device(DeviceType.SHIELD,new Vec2i(2,1)),
			new Device(DeviceType.CANNON,new Vec2i(-2,2)),new Device(DeviceType.CANNON,new Vec2i(2,2))
		);
	/**
	 * Collects the varargs into a list; the constructor then makes its own copies.
	 */
	private static ShipType shipType(Device ...data){
		ArrayList<Device> dataList = new ArrayList<Device>();
		for(int i = 0; i < data.length; i++){
			dataList.add(data[i]);
		}
		return new ShipType(dataList);
	}
	/**
	 * Returns new Device objects with a core first, skipping null entries and the core of data.
	 */
	public ArrayList<Device> getDevices(){
		ArrayList<Device> allDevices = new ArrayList<Device>();
		Device core = new Device(DeviceType.CORE,new Vec2i(0,0));
		allDevices.add(core);
		for(int i = 0; i < data.size(); i++){
			if(data.get(i)!=null && !data.get(i).gridPosition.equals(new Vec2i(0,0))){
				Device device = new Device(data.get(i).type, data.get(i).gridPosition);
				allDevices.add(device);
			}
		}
		return allDevices;
	}
}
