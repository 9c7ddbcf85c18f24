/*
 * Holds one tillage entry as five text fields with pass-through accessors; unset fields read as
 * null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddTill
{
    /**
     * plantingDate is kept as text with no date parsing or checks.
     */
    String plantingDate;
    String fieldCondition;
    /**
     * fieldCondition and fieldPreparation are free text with no fixed values.
     */
    String fieldPreparation;
    String equipment_required;
    String add_notes;

    /**
     * Accessors run in a different order from the field declarations, which does not affect
     * behaviour.
     */
    public String getFieldPreparation()
    {
        return fieldPreparation;
    }

    public void setFieldPreparation(String fieldPreparation)
    {
        this.fieldPreparation = fieldPreparation;
    }

    public String getFieldCondition()
    {
        return fieldCondition;
    }

    public void setFieldCondition(String fieldCondition)
    {
        this.fieldCondition = fieldCondition;
    }

    public String getPlantingDate()
    {
        return plantingDate;
    }

    public void setPlantingDate(String plantingDate)
    {
        this.plantingDate = plantingDate;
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
