package com.solnomex.jpgrecovery.datarecovery.c;

/**
 * One device image: its path and the name of the bucket (folder) it belongs to.
 */
public class ImageFile {
    private String path;
    private String bucketName;

    public ImageFile(String path, String bucketName) {
        this.path = path;
        this.bucketName = bucketName;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }
}
