// Stand-in for the Tencent COS (v4) upload result: the URL of the stored file.
package com.tencent.cos.model;

public class PutObjectResult {
    public String source_url;
}
