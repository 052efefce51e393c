package com.norroza.carservices.common;

import android.Manifest;

public class Permissions {
    /** Dialing: the same set under each caller's name. */
    public static final String[] PHONE = {Manifest.permission.CALL_PHONE};
    public static final String[] DIAL_PERMISSIONS = PHONE;
    public static final String[] CALL_PHONE = PHONE;
    public static final String[] phonePermission = PHONE;
    public static final String[] PHONE_PERMISSIONS = PHONE;
    public static final String[] callPermissions = PHONE;

    /** Asked for at start-up: the device id, saving the head image, the camera. */
    public static final String[] requested = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Voucher type labels, indexed by vouchers_type - 1. */
    public static final String[] VOUCHER_TYPES = {"折扣卷", "现金卷", "抵用卷"};
    public static final String[] couponClasses = VOUCHER_TYPES;
}
