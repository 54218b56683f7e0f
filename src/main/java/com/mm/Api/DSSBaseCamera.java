package com.mm.Api;

/**
 * Base of the DSS platform cameras.
 */
public abstract class DSSBaseCamera extends Camera
{
}
