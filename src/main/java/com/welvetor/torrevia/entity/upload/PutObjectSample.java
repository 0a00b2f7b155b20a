package com.welvetor.torrevia.entity.upload;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.welvetor.torrevia.model.upload.BizService;

/**
 * Uploads one small file to the bucket BizService was set up with, signed with its sign; returns
 * the client's result (source_url is where the file now lives).
 */
public class PutObjectSample {

    public static PutObjectResult putObjectForSamllFile(BizService bizService, String cosPath, String srcPath) {
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(bizService.bucket);
        putObjectRequest.setCosPath(cosPath);
        putObjectRequest.setSrcPath(srcPath);
        putObjectRequest.setSign(bizService.getSign());
        return bizService.cosClient.putObject(putObjectRequest);
    }
}
