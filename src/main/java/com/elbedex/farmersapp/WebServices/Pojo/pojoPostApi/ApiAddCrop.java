/*
 * Holds one crop entry as eight text fields, each with a getter and setter that pass the value
 * through untouched; an unset field reads back as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddCrop
{
    /**
     * Most fields use snake_case names while nextCrop uses camelCase; each accessor name mirrors
     * its field exactly, so renaming a field means renaming its pair too.
     */
    String field_id;
    String crop_name;
    /**
     * Yield and dates are kept as text, so any value, numeric or not, is stored without complaint.
     */
    String estimated_yield;
    String showing_date;
    /**
     * estimated_harvest_date is not derived from showing_date; callers must set both.
     */
    String estimated_harvest_date;
    String equipment_required;
    String add_notes;
    String nextCrop;

    public String getField_id()
    {
        return field_id;
    }

    public void setField_id(String field_id)
    {
        this.field_id = field_id;
    }

    public String getCrop_name()
    {
        return crop_name;
    }

    public void setCrop_name(String crop_name)
    {
        this.crop_name = crop_name;
    }

    public String getEstimated_yield()
    {
        return estimated_yield;
    }

    public void setEstimated_yield(String estimated_yield)
    {
        this.estimated_yield = estimated_yield;
    }

    public String getShowing_date()
    {
        return showing_date;
    }

    public void setShowing_date(String showing_date)
    {
        this.showing_date = showing_date;
    }

    public String getEstimated_harvest_date()
    {
        return estimated_harvest_date;
    }

    public void setEstimated_harvest_date(String estimated_harvest_date)
    {
        this.estimated_harvest_date = estimated_harvest_date;
    }

    public String getEquipment_required()
    {
        return equipment_required;
    }

    public void setEquipment_required(String equipment_required)
    {
        this.equipment_required = equipment_required;
    }

    public String getAdd_notes()
    {
        return add_notes;
    }

    public void setAdd_notes(String add_notes)
    {
        this.add_notes = add_notes;
    }

    public String getNextCrop()
    {
        return nextCrop;
    }

    public void setNextCrop(String nextCrop)
    {
        this.nextCrop = nextCrop;
    }
}
