/*
 * Declares an empty abstract base type with no fields or methods, usable only as a common
 * supertype.
 */
package com.nordabex.android.history.models.abstracts;

public abstract class Item {

}
