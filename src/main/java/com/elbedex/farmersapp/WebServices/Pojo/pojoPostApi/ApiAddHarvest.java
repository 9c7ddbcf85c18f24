/*
 * Holds one harvest entry as six text fields behind plain accessors that pass values through
 * without parsing or checks; unset fields read as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddHarvest
{
    String date;
    String crop;
    /**
     * The field yeild and its accessors getYeild and setYeild carry that exact spelling, so any
     * code reading this property must use it.
     */
    String yeild;
    /**
     * postHarvestPlan is free text with no fixed set of values enforced.
     */
    String postHarvestPlan;
    String equipment_required;
    String add_notes;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getCrop()
    {
        return crop;
    }

    public void setCrop(String crop)
    {
        this.crop = crop;
    }

    public String getYeild()
    {
        return yeild;
    }

    public void setYeild(String yeild)
    {
        this.yeild = yeild;
    }

    public String getPostHarvestPlan()
    {
        return postHarvestPlan;
    }

    public void setPostHarvestPlan(String postHarvestPlan)
    {
        this.postHarvestPlan = postHarvestPlan;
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
