/*
 * Holds one planting entry as six text fields with pass-through accessors; unset fields read as
 * null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddPlant
{
    String crop;
    /**
     * fieldCondition is free text; no set of conditions is enforced.
     */
    String fieldCondition;
    String date;
    /**
     * temperature is text with no unit or number parsing, so "20" and "68F" are both kept exactly
     * as given.
     */
    String temperature;
    /**
     * equipment_required and add_notes use snake_case while the other fields use camelCase; each
     * accessor mirrors its field's name.
     */
    String equipment_required;
    String add_notes;

    public String getCrop()
    {
        return crop;
    }

    public void setCrop(String crop)
    {
        this.crop = crop;
    }

    public String getFieldCondition()
    {
        return fieldCondition;
    }

    public void setFieldCondition(String fieldCondition)
    {
        this.fieldCondition = fieldCondition;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTemperature()
    {
        return temperature;
    }

    public void setTemperature(String temperature)
    {
        this.temperature = temperature;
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
}
