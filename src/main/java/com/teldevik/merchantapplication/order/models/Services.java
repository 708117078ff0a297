/*
 * Serializable type that declares no fields, so instances carry no data.
 */
package com.teldevik.merchantapplication.order.models;

import java.io.Serializable;

public class Services implements Serializable {

}
