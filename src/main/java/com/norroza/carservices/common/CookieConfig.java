/*
 * Keys for ObjectCache; renaming a constant orphans its saved file.
 */
package com.norroza.carservices.common;

public enum CookieConfig {

    MEMBERINFO,
    CARINFO,
    ASCARINFO,
    ASPROCATEGROY,
}
