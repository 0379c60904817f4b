/*
 * Turns an array into a new ArrayList that can be grown or shrunk, unlike the fixed-size view
 * Arrays.asList returns; a null array gives an empty list.
 */
package cn.mastergolf.okgotool.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 数据结构转换
 */
public class DataConversion {

    /**
     * 数组转成ArrayList，null转成空列表
     */
    public static <T> ArrayList<T> toArrayList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }
}
