/*
 * Holds one row of DATA_THRESHOLD: an id plus lastTime, type and dataSize, all stored as text.
 * UBCServer reads lastTime as epoch milliseconds, type as "0" or "1", and dataSize as a KB total.
 */
package com.welvetor.ubc.greendao;

public class DataThreshold {

    /**
     * Null until the row is inserted; the DAO then sets it from the new row id.
     */
    private Long id;
    private String lastTime;
    private String type;

    private String dataSize;

    public DataThreshold() {
    }

    public DataThreshold(Long id, String lastTime, String type, String dataSize) {
        this.id = id;
        this.lastTime = lastTime;
        this.type = type;
        this.dataSize = dataSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

}
