/*
 * Carries a rotation edit as five strings: previous and future rotation, its date, equipment and
 * notes. The accessors store and return values unchanged, with no validation.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiEditRotation {

    String previous_rotation,
            future_rotation,
            date_of_rotation,
            equipment_required,
            add_notes;

    public String getPrevious_rotation() {
        return previous_rotation;
    }

    public void setPrevious_rotation(String previous_rotation) {
        this.previous_rotation = previous_rotation;
    }

    public String getFuture_rotation() {
        return future_rotation;
    }

    public void setFuture_rotation(String future_rotation) {
        this.future_rotation = future_rotation;
    }

    public String getDate_of_rotation() {
        return date_of_rotation;
    }

    public void setDate_of_rotation(String date_of_rotation) {
        this.date_of_rotation = date_of_rotation;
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
}
