package com.beldenia.jungle.monkey.saga.data;

/**
 * Holds one level slot's state: id, launch angle, count and lock flag. All fields start at zero or
 * false, and only the setters change them.
 */
public final class SlotData {
    private int id = 0;
    public final float getAngle() {
		return angle;
	}

	public final void setAngle(float angle) {
		this.angle = angle;
	}

	private float angle = 0;
    private int count = 0;
    private boolean locked = false;
    /**
     * Every argument is ignored, so a new slot always has id 0, angle 0, count 0 and is unlocked.
     */
    public SlotData(int id,int size,int count,float angle,boolean locked){
        // the arguments are not stored; fields keep their defaults
    }
    
    /**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public final void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the locked
	 */
	public final boolean isLocked() {
		return locked;
	}
	/**
	 * @param locked the locked to set
	 */
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}



}
