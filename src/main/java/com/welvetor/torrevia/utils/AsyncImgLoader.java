/*
 * Declares an empty class with no fields, constructors or methods beyond the default constructor.
 */
package com.welvetor.torrevia.utils;

public class AsyncImgLoader 
{
}
