/*
 * Holds a fixed table of 27 SlotData entries in a static array, each given its angle by the
 * private constructor. The constructor runs only on the first getInstance call. Every other
 * accessor is static and reads the same array directly. So getInstance must be called before
 * getSlot, getSlots, unlock or isLocked; until then the array holds only nulls and those calls
 * throw a NullPointerException.
 */
package com.beldenia.jungle.monkey.saga.data;

public final class SlotTable {
    private static SlotTable instance = null;
    /**
     * Shared by all callers. getSlots returns this same array, so changes made through it are seen
     * everywhere.
     */
    private static SlotData[] slots = new SlotData[27];
    private SlotTable(){
        for (int i = 0;i<27;i++){
            slots[i]=new SlotData(i,0,0,0,false);
        }

        slots[0].setLocked(false);

        slots[0].setAngle(50);
        slots[1].setAngle(45);
        slots[2].setAngle(45);

        slots[3].setAngle(45);
        slots[4].setAngle(45);
        slots[5].setAngle(45);
        slots[6].setAngle(60);
        slots[7].setAngle(38);
        slots[8].setAngle(45);

        slots[9].setAngle(45);
        slots[10].setAngle(45);
        slots[11].setAngle(45);
        slots[12].setAngle(45);
        slots[13].setAngle(45);
        slots[14].setAngle(45);
        slots[15].setAngle(50);
        slots[16].setAngle(45);

        slots[17].setAngle(45);
        slots[18].setAngle(45);
        slots[19].setAngle(45);
        slots[20].setAngle(45);
        slots[21].setAngle(48);
        slots[22].setAngle(45);
        slots[23].setAngle(50);
        slots[24].setAngle(50);

        slots[25].setAngle(50);
        slots[26].setAngle(50);

    }
    public static SlotTable getInstance(){
        if (instance==null){
            // Creation is lazy, and there is no locking here, so it relies on being called from
            // one thread.
            instance = new SlotTable();
        }
        return instance;
    }
    
    public static SlotData[] getSlots(){
    	return slots;
    }
    
    public static SlotData getSlot(int id){
    	// There is no bounds check; valid ids are 0 to 26.
    	return slots[id];
    }
    public static void unlock(int id){
        // Ids of 27 or more are ignored, but a negative id still indexes the array and throws.
        if (id < slots.length){
            slots[id].setLocked(false);
        }
    }
    public static boolean isLocked(int id){
        return slots[id].isLocked();
    }
}
