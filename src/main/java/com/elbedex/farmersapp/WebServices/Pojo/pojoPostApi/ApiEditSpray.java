/*
 * Carries a spray record edit as five strings, with plain getters and setters that store and
 * return values unchanged.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiEditSpray {
    /**
     * These fields keep snake_case names, which become the JSON keys if Gson serializes them.
     * last_spray_date and next_spray_date are independent strings, so nothing here checks that one
     * comes before the other.
     */
    String chemical_sprayed,
            equipment_required,
            next_spray_date,
            last_spray_date,
            add_notes;

    public String getLast_spray_date() {
        return last_spray_date;
    }

    public void setLast_spray_date(String last_spray_date) {
        this.last_spray_date = last_spray_date;
    }

    public String getChemical_sprayed() {
        return chemical_sprayed;
    }

    public void setChemical_sprayed(String chemical_sprayed) {
        this.chemical_sprayed = chemical_sprayed;
    }

    public String getNext_spray_date() {
        return next_spray_date;
    }

    public void setNext_spray_date(String next_spray_date) {
        this.next_spray_date = next_spray_date;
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
