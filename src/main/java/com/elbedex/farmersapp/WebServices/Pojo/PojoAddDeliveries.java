package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to a delivery add.
 */
public class PojoAddDeliveries extends PojoCommon {
}
