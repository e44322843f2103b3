package com.solnomex.jpgrecovery.datarecovery.c;

import java.util.List;

/**
 * Folders sort by name through the raw Comparable, so compareTo casts its argument and throws
 * ClassCastException for anything but an ImageFolder.
 */
public class ImageFolder implements Comparable {
    private List<String> paths;
    private String name;
    private int count;

    public List<String> getPaths() {
        return paths;
    }

    public String getName() {
        return name;
    }

    /**
     * The only constructor of the class.
     *
     * @param paths the paths of the images inside this folder
     * @param name  the name of the folder
     * @param count the number of images in the folder
     */
    public ImageFolder(List<String> paths, String name, int count) {
        this.paths = paths;
        this.name = name;
        this.count = count;
    }

    /**
     * Compares two folders based on their name.
     *
     * @param other the second folder to compare with
     * @return a value < , > or = 0 depending if this folder is "smaller", "greater" or equal to the second folder
     */
    public int compareName(ImageFolder other) {
        // Uses case-sensitive String order, and a null name on either side throws
        // NullPointerException.
        return this.name.compareTo(other.name);
    }

    @Override
    public int compareTo(Object obj) {
        return compareName((ImageFolder) obj);
    }
}
