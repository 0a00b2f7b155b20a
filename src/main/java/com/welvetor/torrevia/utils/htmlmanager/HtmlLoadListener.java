/*
 * Callback contract with one method through which implementers receive a single String path.
 */
package com.welvetor.torrevia.utils.htmlmanager;

public interface HtmlLoadListener {

    void onResult(String path);

}
