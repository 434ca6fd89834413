/*
 * Permission flags, each a distinct bit (1, 2, 4, 8), so they combine with bitwise OR; DEFAULT 0
 * sets none.
 */
package com.igaworks.adpopcorn.cores.common;

public class APPermissionConst {
    public static final int DEFAULT = 0;
    public static final int GET_ACCOUNT = 1;
    public static final int READ_PHONE_STATE = 1 << 1;
    public static final int READ_EXTERNAL_STORAGE = 1 << 2;
    public static final int WRITE_EXTERNAL_STORAGE = 1 << 3;
}
