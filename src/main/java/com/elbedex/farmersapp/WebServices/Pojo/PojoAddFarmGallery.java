package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to a new farm album.
 */
public class PojoAddFarmGallery extends PojoCommon {
}
