package com.velrirel.callback;

/**
 * Base application listener; IFullApplicationListener adds its hook on top.
 */
public interface IApplicationListener {
}
