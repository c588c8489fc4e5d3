package com.example.administrator.qindianshequ.Model;

/**
 * The server's reply: status 1 is success, info its message, resources the payload.
 */
public class HttpResult<T> {
    private int status;
    private String info;
    private T resources;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getResources() {
        return resources;
    }
}
