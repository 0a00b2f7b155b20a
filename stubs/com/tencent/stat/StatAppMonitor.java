// Stand-in for Tencent MTA's interface monitor: one timed call with its sizes and result.
package com.tencent.stat;

public class StatAppMonitor {
    public static final int SUCCESS_RESULT_TYPE = 0;
    public static final int FAILURE_RESULT_TYPE = 1;
    public static final int LOGIC_FAILURE_RESULT_TYPE = 2;

    private String interfaceName;
    private long millisecondsConsume;
    private long reqSize;
    private long respSize;
    private int resultType;
    private int returnCode;
    private int sampling = 1;

    public StatAppMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public long getMillisecondsConsume() {
        return millisecondsConsume;
    }

    public void setMillisecondsConsume(long millisecondsConsume) {
        this.millisecondsConsume = millisecondsConsume;
    }

    public long getReqSize() {
        return reqSize;
    }

    public void setReqSize(long reqSize) {
        this.reqSize = reqSize;
    }

    public long getRespSize() {
        return respSize;
    }

    public void setRespSize(long respSize) {
        this.respSize = respSize;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }
}
