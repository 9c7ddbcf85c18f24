/*
 * Holds the crop details sent when a crop record is edited, as seven plain strings. Each string
 * has one getter and one setter with no checks, so values pass through unchanged and any field
 * left unset stays null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiEditCrop {

    /**
     * These fields are package-private and unannotated, so if Gson serializes this object it uses
     * these exact names as the JSON keys. Renaming one, such as showing_date or nextCrop,
     * therefore changes the key that is sent. The dates and the yield are kept as text, and no
     * format is enforced here.
     */
    String crop_name,
            estimated_yield,
            showing_date,
            estimated_harvest_date,
            equipment_required,
            add_notes,
            nextCrop;

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getEstimated_yield() {
        return estimated_yield;
    }

    public void setEstimated_yield(String estimated_yield) {
        this.estimated_yield = estimated_yield;
    }

    public String getShowing_date() {
        return showing_date;
    }

    public void setShowing_date(String showing_date) {
        this.showing_date = showing_date;
    }

    public String getEstimated_harvest_date() {
        return estimated_harvest_date;
    }

    public void setEstimated_harvest_date(String estimated_harvest_date) {
        this.estimated_harvest_date = estimated_harvest_date;
    }

    public String getEquipment_required() {
        return equipment_required;
    }

    public void setEquipment_required(String equipment_required) {
        this.equipment_required = equipment_required;
    }

    public String getAdd_notes() {
        return add_notes;
    }

    public void setAdd_notes(String add_notes) {
        this.add_notes = add_notes;
    }

    public String getNextCrop() {
        return nextCrop;
    }

    public void setNextCrop(String nextCrop) {
        this.nextCrop = nextCrop;
    }

}
