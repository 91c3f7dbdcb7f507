/*
 * Derives a ship's mass center, total mass and per-side engine thrust from its devices and turns
 * engine firing into movement. recalculate() must run after the ship's deviceList changes; it
 * stores the engine list on the ship and the thrust of the left, center and right groups.
 * fireEngines() uses those thrusts to push the ship along its rotation and set a turn, and
 * update() applies and decays the kept inertia each frame.
 */
package welvotia;

import java.util.ArrayList;
import java.util.HashMap;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class ShipPhysics
{
    /**
     * Velocity kept between frames: fireEngines adds a quarter of each push, and update adds it to
     * pos and keeps 98.5% of it per call.
     */
    Vec2f inertia = new Vec2f(0, 0);
    float rotInertia;
    Ship affectedShip;
    float[] impulsion = new float[]{0, 0, 0};
    Vec2f massCenter = new Vec2f(0, 0);
    float direction;
    float mass;
    
    public ShipPhysics(Ship affectedShip)
    {this.affectedShip = affectedShip;}
    
    public void recalculate()
    {
        HashMap<Vec2i, Device> deviceMap = new HashMap<Vec2i, Device>();
        ArrayList<Device> engines = new ArrayList<Device>();
        Vec2f massCenter = new Vec2f(0, 0);
        float weight = 0;
        for(Device device : affectedShip.deviceList)
        {
            // Sums mass times grid position so that dividing by the total mass gives the
            // mass-weighted center.
            massCenter = massCenter.add(new Vec2f(device.type.mass, device.type.mass).mul(device.gridPosition));
            weight += device.type.mass;
            deviceMap.put(device.gridPosition, device);
            if(device.type.impulsion != 0)
                engines.add(device);
        }
        affectedShip.engines = engines;
        massCenter = massCenter.div(new Vec2f(weight, weight));
        this.massCenter = massCenter;
        this.mass = weight;
        
        int left = 0, center = 1, right = 2;
        float[] resistance = new float[3];
        float[] impulsion = new float[3];
        for(Device engine : engines)
        {
            // An engine counts as left, right or center by its x against the mass center's x.
            int side = (engine.gridPosition.x > massCenter.x ? right : engine.gridPosition.x < massCenter.x ? left : center);
            // Resistance sums the mass of devices from the engine toward the other side, the
            // engine included. The array is not reset between engines, so with two left engines
            // each finding mass 3, the first divides its impulsion by 2 and the second by 4.
            for(Device device : affectedShip.deviceList)
                if((side == left && device.gridPosition.x >= engine.gridPosition.x) ||
                   (side == right && device.gridPosition.x <= engine.gridPosition.x) ||
                   (side == center && device.gridPosition.x == engine.gridPosition.x))
                    resistance[side] += device.type.mass;
            // A total of 0 is raised to 1 so the division below stays finite.
            if(resistance[side] == 0)
                resistance[side] = 1;
            impulsion[side] += engine.type.impulsion / (resistance[side] / 1.5f);
        }
        
        float direction = -MathUtil.relativeAngle(new Vec2f(-1, 0), new Vec2f(1, impulsion[right] - impulsion[left]));
        
        this.impulsion = impulsion;
        this.direction = direction;
    }
    
    public void fireEngines(boolean left, boolean center, boolean right)
    {
        Vec2f leftThrust = new Vec2f(-1, left ? this.impulsion[0] : 0);
        Vec2f rightThrust = new Vec2f(1, right ? this.impulsion[2] : 0);
        
        float direction = MathUtil.relativeAngle(leftThrust, rightThrust) - 90;
        float impulsion = (left ? this.impulsion[0] : 0) + (center ? this.impulsion[1] : 0) + (right ? this.impulsion[2] : 0);
        
        // The summed thrust moves the ship at once along (sin rot, cos rot), and a quarter of it
        // is kept as inertia.
        affectedShip.pos = affectedShip.pos.add(new Vec2f(MathUtil.sin(affectedShip.rot) * impulsion, MathUtil.cos(affectedShip.rot) * impulsion));
        rotInertia = direction;
        inertia = inertia.add(new Vec2d(MathUtil.sin(affectedShip.rot) * impulsion * 0.25f, MathUtil.cos(affectedShip.rot) * impulsion * 0.25f));
    }
    
    public void update()
    {
    	inertia = inertia.mul(new Vec2f(0.985f, 0.985f));
        affectedShip.pos = affectedShip.pos.add(inertia);
        affectedShip.rot += rotInertia;
        // The turn keeps 20% of itself per call, so a turn of 10 adds 10 + 2 + 0.4 + ... = 12.5 in
        // total.
        rotInertia *= 0.2f;
    }
}
