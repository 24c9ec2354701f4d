package com.velbelia.baselibrary.data.entity;

/**
 * Reply envelope of every server call: {errcode, errmsg, data}. errcode 0 is success.
 */
public class BaseData<T> {
    private int errcode;
    private String errmsg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    /**
     * The success test callers use (0 is success); same value as getErrcode.
     */
    public int getErrcodeJugde() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
