/*
 * Empty interface: it declares no methods, only a type.
 */
package com.sylano.events.contracts2;

public interface Marker {
}
