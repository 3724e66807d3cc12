/*
 * Declares an empty class with no fields or methods.
 */
package com.dq.flashlight.v1.CamerUnit;

public class MyCamera {
}
