package syrodor.widgets;

import syrodor.util.Debug;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A shape is a union of rectangles. Regions may overlap, and nothing merges or removes duplicates.
 */
public class IShape implements Cloneable {

    /** Creates an empty IShape
     */
    public IShape() {
    }

    /**
     * Each rectangle is copied, so translating the copy never moves the original's regions.
     */
    public Object clone() {
        IShape copy = new IShape();
        for (int i = 0; i < regions.size(); i++) {
            Rectangle r = (Rectangle) regions.elementAt(i);
            r = new Rectangle(r.x, r.y, r.width, r.height);
            copy.regions.addElement(r);
        }
        return copy;
    }
    
    /** Combines shape with this one.
     */
    public void add(IShape shape) {
        this.add(shape, 0, 0);
    }    
 
    /** Combines shape with this one.  Shape is offset by the amount deltaX,
     * deltaY.
     */
    public void add(IShape shape, int deltaX, int deltaY) {
        // The added rectangles are copied before offsetting, so the source shape is left unchanged
        // and later edits to it do not affect this one.
        for (int i = 0; i < shape.regions.size(); i++) {
            Rectangle r = (Rectangle) shape.regions.elementAt(i);
            r = new Rectangle(r.x, r.y, r.width, r.height);
            r.setLocation(r.x + deltaX, r.y + deltaY);
            regions.addElement(r);
        }
    }
 
    /** Adds the rectangle area represented by region.  region may not be null
     */
    public void addRegion(Rectangle region) {
        Debug.iAssert(region != null);
        // The rectangle itself is stored, not a copy, so later changes to it or a translate() also
        // change the caller's object.
        regions.addElement(region);
    }
    
    /** Returns a rectangle bounds for the entire shape
     */
    public Rectangle getBounds() {        
        // An empty shape has empty bounds at the origin.
        if (regions.isEmpty())
            return new Rectangle();
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;             
        
        for (int i = 0; i < regions.size(); i++) {
            Rectangle r = (Rectangle) regions.elementAt(i);

            minX = r.x < minX ? r.x : minX;
            minY = r.y < minY ? r.y : minY;
            
            int edge = r.x + r.width;
            maxX = edge > maxX ? edge : maxX;
            edge = r.y + r.height;
            maxY = edge > maxY ? edge : maxY;               
        }
                
        return new Rectangle(minX, minY, maxX-minX, maxY-minY);
    }
    
    /** Returns the width of the shape
     */
    public int getWidth() {
        // Width runs from x = 0 to the furthest right edge, not from the leftmost region. A single
        // region at x 5 with width 10 gives 15.
        int width = 0;
        
        for (int i = 0; i < regions.size(); i++) {
            Rectangle r = (Rectangle) regions.elementAt(i);

            int right = r.x + r.width;
            width = right > width ? right : width;             
        }
        
        return width;
    }
    
    /** Returns the height of the shape
     */
    public int getHeight() {
        int height = 0;
        
        for (int i = 0; i < regions.size(); i++) {
            Rectangle r = (Rectangle) regions.elementAt(i);
            
            int bottom = r.y + r.height;
            height = bottom > height ? bottom : height;                  
        }
        
        return height;
    }
    
    /** Determines if point is contained in shape object.
     */
    public boolean contains(int x, int y) {
        for (int i = 0; i < regions.size(); i++) {
            Rectangle r = (Rectangle) regions.elementAt(i);

            // Bounds are half-open: a point on the right or bottom edge (x == r.x + r.width) is
            // outside.
            if (x >= r.x && x < r.x + r.width && y >= r.y && y < r.y + r.height)
                return true;
        }
        
        return false;
    }
    
    /** moves the origin of the shape to a new location
     */
    public void translate(int deltaX, int deltaY) {       
         // Regions are moved in place, so any rectangle passed to addRegion moves too.
         for (int i = 0; i < regions.size(); i++) {
            Rectangle r = (Rectangle) regions.elementAt(i);
            r.setLocation(r.x + deltaX, r.y + deltaY);                       
         }                                        
    }       

    /** returns a string representation of the shape
     */
    public String toString() {
        StringBuffer returnValue = new StringBuffer();
        
        returnValue.append("Rectangle: \n"); // NLS
        for (int i = 0; i < regions.size(); i++) {        
            returnValue.append("\t" + regions.elementAt(i) + "\n"); // NLS               
        }
        
        return returnValue.toString();
    }

    /** Determines if two shapes intersect at integer boundaries
     */
    public boolean intersects(IShape shape) {
        return intersects(shape, 0, 0);
    }
    
    /** Determines if two shapes intersect at integer boundaries.  The
     * parameter shape is offset by deltaX, deltaY.
     */
    public boolean intersects(IShape shape, int deltaX, int deltaY) {
        
        // This is a quick rejection: unless the offset shape's bounds overlap this shape's bounds,
        // tested as the regions are below, the result is false without checking any regions.
        Rectangle bounds = this.getBounds();
        Rectangle other = shape.getBounds();
        other.translate(deltaX, deltaY);
        if(other.x < bounds.x + bounds.width && other.x + other.width > bounds.x 
        && other.y < bounds.y + bounds.height && other.y + other.height > bounds.y) {
            for(int i=0;i<shape.regions.size();i++) {
                Rectangle r1 = (Rectangle) shape.regions.elementAt(i);
                
                int x1 = r1.x + deltaX;
                int y1 = r1.y + deltaY;
                int x2 = x1+r1.width;
                int y2 = y1+r1.height;
                
                for(int j=0;j<this.regions.size();j++) {
                    Rectangle r2 = (Rectangle) this.regions.elementAt(j);
                    
                    // The comparisons are strict, so rectangles that only share an edge do not
                    // intersect. With r2 at x 0, width 5 and x1 == 5, the result is false.
                    if (x1 < r2.x + r2.width && x2 > r2.x && y1 < r2.y + r2.height && y2 > r2.y)
                        return true;               
                }
            }
        }                
        
        return false;
    }
                    
    /** A vector containing a collection of rectangles representing the area
     * shape object contains.
     */
    private Vector regions = new Vector();
}
