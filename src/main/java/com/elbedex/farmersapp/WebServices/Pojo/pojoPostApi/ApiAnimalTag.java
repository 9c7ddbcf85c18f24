/*
 * Wraps one animal tag that starts as an empty string, so reads return non-null until a setter
 * stores something else.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAnimalTag
{
    String animalTag = "";

    public String getAnimalTag()
    {
        return animalTag;
    }

    public void setAnimalTag(String animalTag)
    {
        this.animalTag = animalTag;
    }
}
