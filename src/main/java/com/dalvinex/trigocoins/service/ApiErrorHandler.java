/*
 * Holds only a TAG set to the runtime class's simple name.
 */
package com.dalvinex.trigocoins.service;

public class ApiErrorHandler
{
    protected final String TAG = getClass().getSimpleName();
}
