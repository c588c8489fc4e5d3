package com.example.administrator.qindianshequ.Model;

/**
 * One port of a pile. Status 1 free, 2 occupied, 3 disabled, 4 broken, 5 chosen here.
 */
public class DeviceStatusModel {
    private int port;
    private int status;

    public int getPort() {
        return port;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
