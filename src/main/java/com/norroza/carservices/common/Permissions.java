package com.norroza.carservices.common;

import android.Manifest;

public class Permissions {
    /** Dialing. */
    public static final String[] PHONE = {Manifest.permission.CALL_PHONE};

    /** Asked for at start-up: the device id, saving the head image, the camera. */
    public static final String[] requested = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Voucher type labels, indexed by vouchers_type - 1. */
    public static final String[] VOUCHER_TYPES = {"折扣卷", "现金卷", "抵用卷"};
}
