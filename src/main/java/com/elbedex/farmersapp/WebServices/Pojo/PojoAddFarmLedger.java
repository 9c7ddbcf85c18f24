package com.elbedex.farmersapp.WebServices.Pojo;

/**
 * Gson model of the answer to a ledger entry add.
 */
public class PojoAddFarmLedger extends PojoCommon {
}
