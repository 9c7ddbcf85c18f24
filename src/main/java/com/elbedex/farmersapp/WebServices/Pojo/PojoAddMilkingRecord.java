package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to apiAddMilkingRecord.
 */
public class PojoAddMilkingRecord extends PojoCommon {
}
