package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to a storage add.
 */
public class PojoAddStorage extends PojoCommon {
}
