/*
 * Declares a final class with no fields, methods or constants at all.
 */
package com.pelmezo.kkphone;

public final class EmptyResources {

}
