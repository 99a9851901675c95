/*
 * Plain in-memory holder for one feature entry: a title, an image id and a selection flag. The
 * constructor sets all three and the setters change them later. It has no Gson annotations.
 */
package com.dallanex.model.pojo;

import java.io.Serializable;

public class BusinessFeaturesDataModel implements Serializable {

    private int ivImageId;
    private String tittle;
    private Boolean isCheckBoxSelected;

    public BusinessFeaturesDataModel(String tittle, Boolean isCheckBoxSelected, int ivImageId) {
        this.tittle = tittle;
        this.isCheckBoxSelected = isCheckBoxSelected;
        this.ivImageId = ivImageId;
    }

    public int getIvImageId() {
        return ivImageId;
    }

    public void setIvImageId(int ivImageId) {
        this.ivImageId = ivImageId;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    /**
     * Returns the Boolean wrapper, which is null if null was passed in. Using it directly in an if
     * statement unboxes it and then throws.
     */
    public Boolean getCheckBoxSelected() {
        return isCheckBoxSelected;
    }

    public void setCheckBoxSelected(Boolean checkBoxSelected) {
        isCheckBoxSelected = checkBoxSelected;
    }
}
