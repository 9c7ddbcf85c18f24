package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to apiAddAnimalSummary.
 */
public class PojoAddAnimalSummary extends PojoCommon {
}
