/*
 * Carries one breeding entry as four text fields with plain get/set pairs; nothing is parsed,
 * checked or defaulted, so unset fields read as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddBreedingRecord
{
    String dateOfBreeding;
    String bredTo;
    /**
     * dueDate is set by the caller; it is not computed here from dateOfBreeding.
     */
    String dueDate;
    String addNotes;

    public String getDateOfBreeding()
    {
        return dateOfBreeding;
    }

    public void setDateOfBreeding(String dateOfBreeding)
    {
        this.dateOfBreeding = dateOfBreeding;
    }

    public String getBredTo()
    {
        return bredTo;
    }

    public void setBredTo(String bredTo)
    {
        this.bredTo = bredTo;
    }

    public String getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(String dueDate)
    {
        this.dueDate = dueDate;
    }

    public String getAddNotes()
    {
        return addNotes;
    }

    public void setAddNotes(String addNotes)
    {
        this.addNotes = addNotes;
    }
}
