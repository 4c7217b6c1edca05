package com.velrirel.callback;

/**
 * Handed to a pay plugin's product query; the plugin defines what it reports.
 */
public interface IQueryProductDetailsCallBack {
}
