// Stand-in for the hybrid monitor SDK's container error record (code, message, bid, container name).
package com.bytedance.android.monitorV2.entity;

public class ContainerError {
    public final int errorCode;
    public final String errorMsg;
    public final String bid;
    public final String containerName;

    public ContainerError(int errorCode, String errorMsg, String bid, String containerName) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.bid = bid;
        this.containerName = containerName;
    }

    @Override
    public String toString() {
        return "ContainerError(" + errorCode + ", " + errorMsg + ", bid=" + bid + ", container=" + containerName + ")";
    }
}
