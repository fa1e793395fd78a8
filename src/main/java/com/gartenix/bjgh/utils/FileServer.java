/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartenix.bjgh.utils;

public class FileServer {
}
