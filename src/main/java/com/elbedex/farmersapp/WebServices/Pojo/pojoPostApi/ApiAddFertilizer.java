/*
 * Holds one fertilizer entry as six text fields with getters and setters that store and return
 * values unchanged; an unset field reads as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddFertilizer
{
    String prePlant;
    String starter;
    String sideDress;
    /**
     * totalFertility is set on its own and is not summed from prePlant, starter and sideDress;
     * since all four are strings, any total has to be computed and formatted by the caller.
     */
    String totalFertility;
    String equipment_required;
    String add_notes;


    public String getPrePlant()
    {
        return prePlant;
    }

    public void setPrePlant(String prePlant)
    {
        this.prePlant = prePlant;
    }

    public String getStarter()
    {
        return starter;
    }

    public void setStarter(String starter)
    {
        this.starter = starter;
    }

    public String getSideDress()
    {
        return sideDress;
    }

    public void setSideDress(String sideDress)
    {
        this.sideDress = sideDress;
    }

    public String getTotalFertility()
    {
        return totalFertility;
    }

    public void setTotalFertility(String totalFertility)
    {
        this.totalFertility = totalFertility;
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
