/*
 * Holds one BOSS transaction's data as plain mutable fields: the request side (endpoint, JSON post
 * data) and the outcome side (status code, JSON results, error message), each with a getter and
 * setter that store and return the value without checks.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.async;

import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.utility.JSON;

/**
 * ============================================================
 * BossArgs
 *
 * Contains all params for a BOSS transaction.
 * ============================================================
 */
public class BossArgs
{
    private String bossApiEndPoint;
    private JSON jsonPostData;
    private JSON jsonResults;
    /**
     * Reads 0 until setStatusCode is called.
     */
    private int statusCode;
    /**
     * Stays null unless setErrorMessage is called.
     */
    private EMSMessage errorMessage;

    /**
     * Every field starts null or 0; the setters may be called in any order.
     */
    public BossArgs(){
    }

    public String getBossApiEndPoint()
    {
        return bossApiEndPoint;
    }

    public EMSMessage getErrorMessage()
    {
        return errorMessage;
    }

    public JSON getJsonPostData()
    {
        return jsonPostData;
    }

    public JSON getJsonResults()
    {
        return jsonResults;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setBossApiEndPoint(String bossApiEndPoint)
    {
        this.bossApiEndPoint = bossApiEndPoint;
    }

    public void setErrorMessage(EMSMessage errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setJsonPostData(JSON jsonPostData)
    {
        this.jsonPostData = jsonPostData;
    }

    public void setJsonResults(JSON jsonResults)
    {
        this.jsonResults = jsonResults;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

}
