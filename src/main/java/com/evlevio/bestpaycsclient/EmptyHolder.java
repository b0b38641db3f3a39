/*
 * Declares an empty final class with no fields or methods.
 */
package com.evlevio.bestpaycsclient;

public final class EmptyHolder {

}
