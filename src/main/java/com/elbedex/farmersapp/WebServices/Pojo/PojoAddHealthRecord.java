package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to apiAddHealthRecord.
 */
public class PojoAddHealthRecord extends PojoCommon {
}
