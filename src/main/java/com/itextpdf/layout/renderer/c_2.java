/*
 * Declares a final class with no members, so instances carry no data or behavior.
 */
package com.itextpdf.layout.renderer;

public final class c_2 {}
