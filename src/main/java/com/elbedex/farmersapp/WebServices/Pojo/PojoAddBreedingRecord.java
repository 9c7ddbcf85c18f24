package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to apiAddBreedingRecord.
 */
public class PojoAddBreedingRecord extends PojoCommon {
}
