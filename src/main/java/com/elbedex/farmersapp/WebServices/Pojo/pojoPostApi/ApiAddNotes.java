package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * Body of a note add or update.
 */
public class ApiAddNotes
{
    String title;
    String note;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setNote(String note)
    {
        this.note = note;
    }
}
