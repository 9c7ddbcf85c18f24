/*
 * Name, location, description and notes travel as JSON keys taken from the field names by Gson's
 * default naming. So add_notes goes out with its underscore, even though its accessors say
 * AddNotes. Fields hold plain text and are null until set.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * Body of a tractor attachment or miscellaneous item add or edit.
 */
public class ApiAddMiscellaneous
{
    String name;
    String location;
    String description;
    String add_notes;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getAddNotes()
    {
        return add_notes;
    }

    public void setAddNotes(String add_notes)
    {
        this.add_notes = add_notes;
    }
}
