package com.DravoMex.Obj;

/**
 * One connection of a user to a device: when (ts) and with what result.
 */
public class UserConnectRecord {
    private long ts;
    private int result;
    private User user;

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
