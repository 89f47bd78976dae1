/*
 * Holds one private image URI string with no accessors.
 */
package com.landelio.car.utils;

public class ImageListBean {
	private String ImageUri;
	
}
