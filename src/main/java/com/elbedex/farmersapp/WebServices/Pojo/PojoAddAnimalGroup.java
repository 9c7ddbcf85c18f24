package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the add-animal-group answer.
 */
public class PojoAddAnimalGroup extends PojoCommon {
}
