/*
 * Converts between lists of ImageItem and lists of path strings, and swaps an item into a list by
 * matching its path. Both converters keep the input order and length, duplicates included.
 */
package com.lzy.imagepicker.util;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageItemUtils {

    public static ArrayList<String> toPaths(ArrayList<ImageItem> imageItemArrayList){
        ArrayList<String> pathList=new ArrayList<>();
        for (ImageItem imageItem:imageItemArrayList){
            pathList.add(imageItem.path);
        }
        return pathList;
    }

    /**
     * Each new ImageItem gets only its path set, and every other field keeps its default.
     */
    public static ArrayList<ImageItem> toImageItems(List<String> pathList){
        ArrayList<ImageItem> imageItemArrayList=new ArrayList<>();
        for (String path:pathList){
            ImageItem imageItem=new ImageItem();
            imageItem.path=path;
            imageItemArrayList.add(imageItem);
        }
        return imageItemArrayList;
    }


    /**
     * Returns true without changing the list when contains already finds targetImage. Otherwise
     * the first element whose path equals the target's is replaced in place, and false means no
     * path matched.
     */
    public static boolean replaceByPath(ArrayList<ImageItem> dataSource, ImageItem targetImage){
        boolean contained = dataSource.contains(targetImage);
        if (contained){
            return true;
        } else {
            for (ImageItem imageItem: dataSource){
                if (imageItem.path.equals(targetImage.path )){
                    int i = dataSource.indexOf(imageItem);
                    dataSource.set(i, targetImage);
                    return true;
                }
            }
        }

        return false;
    }




}
