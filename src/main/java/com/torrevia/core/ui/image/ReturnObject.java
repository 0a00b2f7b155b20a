/*
 * Integer codes returned by isExistSource: TRUE 1, FALSE 0, EXCEPTION -1.
 */
package com.torrevia.core.ui.image;

public class ReturnObject {
    public static class IS {
        public static final int TRUE = 1;
        public static final int FALSE = 0;
        public static final int EXCEPTION = -1;
    }
}
