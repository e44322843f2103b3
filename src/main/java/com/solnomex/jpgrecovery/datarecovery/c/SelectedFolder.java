/*
 * Mutable holder pairing a folder name with its list of image paths; both stay null until their
 * setters are called.
 */
package com.solnomex.jpgrecovery.datarecovery.c;

import java.util.ArrayList;

public class SelectedFolder {

    String folderName;
    ArrayList<String> imagePaths;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show here.
     */
    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }
}
