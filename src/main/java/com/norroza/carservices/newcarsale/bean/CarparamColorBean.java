/*
 * Holds one colour entry parsed from the "id,name,#RRGGBB" text. The setters fill it piece by
 * piece, while only the name and the colour value can be read back.
 */
package com.norroza.carservices.newcarsale.bean;

/**
 * One colour of a car parameter: "id,name,#RRGGBB[/...]".
 */
public class CarparamColorBean {
    private String colorId;
    private String colorName;
    private String colorValue;

    public String getColorName() {
        return colorName;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
