/*
 * List helpers that find, filter and sort items by a named key, where JieObjectTools.getValueByKey
 * supplies each item's value. Lookups return the first match, or null or -1 when nothing matches.
 * Filters, copy and the sort build new lists, while swap and reverse(ArrayList) change the list
 * they are given. Sorting compares two values as numbers when both are numeric and otherwise by
 * their text with a Traditional Chinese Collator.
 */
package com.evsafen.ui.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class JieArrayListTools {
    /**
     * This calls equals on each item's value, so a null value from getValueByKey throws, and a
     * null key_value never matches.
     */
    public static Object getObjectByKey(String key, Object key_value, ArrayList<?> objectList){
        for(int i=0;i<objectList.size();i++){
            if(JieObjectTools.getValueByKey(key, objectList.get(i)).equals(key_value)){
                return objectList.get(i);
            }
        }
        return null;
    }
    public static int getObjectIndexByKey(String key, Object key_value, ArrayList<?> objectList){
        for(int i=0;i<objectList.size();i++){
            if(JieObjectTools.getValueByKey(key, objectList.get(i)).equals(key_value)){
                return i;
            }
        }
        return -1;
    }
    /**
     * Calls equals on each element, so a null element in the list throws.
     */
    public static int getObjectIndex(Object object, ArrayList<?> objectList){
        for(int i=0;i<objectList.size();i++){
            if(objectList.get(i).equals(object)){
                return i;
            }
        }
        return -1;
    }
    public static ArrayList<?> getObjectArrayListByKey(String key, Object key_value, ArrayList<?> objectList){
        ArrayList<Object> returnList = new ArrayList<>();
        for(int i=0;i<objectList.size();i++){

            if(JieObjectTools.getValueByKey(key, objectList.get(i)).equals(key_value)){
                returnList.add(objectList.get(i));
            }
        }
        return returnList;
    }

    /**
     * Matches case-insensitive substrings on the toString of both values: searching "ab" keeps an
     * item whose value is "xABy", and an empty key_value keeps every item.
     */
    public static ArrayList<?> searchObjectArrayListByKey(String key, Object key_value, ArrayList<?> objectList){
        ArrayList<Object> returnList = new ArrayList<>();
        for(int i=0;i<objectList.size();i++){
            if(JieObjectTools.getValueByKey(key, objectList.get(i)).toString().toUpperCase().contains(key_value.toString().toUpperCase())){
                returnList.add(objectList.get(i));
            }
        }
        return returnList;
    }
    /**
     * Passing new String[0] lets toArray allocate an array of exactly the list's size.
     */
    public static String[] listToStringArray(ArrayList<String> objectList){
        return objectList.toArray(new String[0]);
    }
    /**
     * Copies into a new ArrayList because Arrays.asList returns a fixed-size view of the array.
     */
    public static ArrayList<String> arrayToStringList(String[] objectList){
        return new ArrayList<>(Arrays.asList(objectList));
    }

    public static ArrayList<?> arrayToList(Object[] objectList){
        return new ArrayList<>(Arrays.asList(objectList));
    }
    public static void swap(ArrayList<?> objectList, int index1, int index2){
        Collections.swap(objectList, index1, index2);
    }
    public static ArrayList<?> copy(ArrayList<?> objectList){
        return new ArrayList<>(objectList);
    }
    public static <E> ArrayList<E> orderByKeyList(String key, ArrayList<E> originalList){
        return orderByKeyList(key, originalList, true);
    }
    public static <E> ArrayList<E> orderByKeyList(String key, ArrayList<E> originalList, boolean asc){
        return orderByKeyList(key ,null ,originalList, asc);
    }
    public static <E> ArrayList<E> orderByKeyList(String key, String[] removeTag, ArrayList<E> originalList){
        return orderByKeyList(key ,removeTag ,originalList, true);
    }
    /**
     * Adjacent pairs swap when the later value is smaller, so numeric "9" and "10" end up as 9
     * then 10, where text order would put "10" first. Any removeTag strings go through
     * JieStringTools.removeStrings on both values before the numeric check.
     */
    public static <E> ArrayList<E> orderByKeyList(String key, String[] removeTag, ArrayList<E> originalList, boolean asc){
        // Sorting a copy leaves originalList in its original order.
        ArrayList<E> returnList = new ArrayList<E>(originalList);
        Collator collator = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
        String key_value1, key_value2;
        // bubble sort: numeric values compare as numbers, others by Traditional Chinese collation
        for(int j=0; j<returnList.size()-1;j++){
            // After pass j the last j+1 slots are final, so the inner loop stops there; equal
            // values never swap, which keeps their original order.
            for(int i=0;i<returnList.size()-j-1;i++){
                key_value1 = JieObjectTools.getValueByKey(key, returnList.get(i+1)).toString();
                key_value2 = JieObjectTools.getValueByKey(key, returnList.get(i)).toString();
                if(removeTag != null ){
                    key_value1 = JieStringTools.removeStrings(key_value1, removeTag);
                    key_value2 = JieStringTools.removeStrings(key_value2, removeTag);
                }
                // A mixed pair, with one numeric value and one not, falls back to collation, so
                // the order is decided pair by pair.
                if(JieObjectTools.isNumeric(key_value1) && JieObjectTools.isNumeric(key_value2)){
                    if(Double.parseDouble(key_value1) < Double.parseDouble(key_value2)){
                        E temp = returnList.get(i+1);
                        returnList.set(i+1, returnList.get(i));
                        returnList.set(i, temp);
                    }
                } else {
                    if(collator.compare(key_value2, key_value1) > 0){
                        E temp = returnList.get(i+1);
                        returnList.set(i+1, returnList.get(i));
                        returnList.set(i, temp);
                    }
                }
            }
        }
        // Descending order is the ascending result reversed, so items with equal keys end up in
        // reverse of their original order.
        if(!asc){
            Collections.reverse(returnList);
        }
        return returnList;
    }


    /**
     * Reverses in place and returns the same list object.
     */
    public static ArrayList<?> reverse(ArrayList<?> objectList){
        Collections.reverse(objectList);
        return objectList;
    }
    /**
     * The input array is copied into a list before reversing, so it stays unchanged and a new
     * array comes back.
     */
    public static String[] reverse(String[] objectList){
        return listToStringArray((ArrayList<String>) reverse(arrayToStringList(objectList)));
    }



}
