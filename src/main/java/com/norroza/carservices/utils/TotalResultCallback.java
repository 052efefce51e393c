package com.norroza.carservices.utils;

/**
 * For answers that carry "totals": read at index 4 of the result list.
 */
public abstract class TotalResultCallback extends DataResultCallback {
}
