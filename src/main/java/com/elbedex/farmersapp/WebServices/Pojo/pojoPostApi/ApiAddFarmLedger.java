package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * A ledger entry as handed to the edit form; the entry itself is sent as multipart fields.
 */
public class ApiAddFarmLedger
{
}
