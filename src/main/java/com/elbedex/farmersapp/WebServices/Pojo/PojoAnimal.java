/*
 * Pairs an animal type string with an added flag, both fixed by the constructor since there are no
 * setters; either may be null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

public class PojoAnimal {
    String animaltype = null;
    Boolean isAdded = false;

    public PojoAnimal(String animaltype, Boolean isAdded) {
        this.animaltype = animaltype;
        this.isAdded = isAdded;
    }

    public String getAnimaltype() {
        return animaltype;
    }

    public Boolean getAdded() {
        return isAdded;
    }
}
