/*
 * Holds values keyed by the decimal string of an int index, so several objects can travel as one
 * bundle and be read back by position. The varargs constructor and setPassObjects store element i
 * under "i", and the typed getters convert through toString.
 */
package com.evsafen.ui.util;

import java.util.HashMap;
import java.util.Iterator;

public class JiePassObject {
    private HashMap<String, Object> objectMap = new HashMap<>();

    public JiePassObject() {
        objectMap = new HashMap<>();
    }

    /**
     * Entries are put into a new map, so later puts or removes on sourceMap do not show here. Keys
     * meant for the int getters must be decimal strings such as "0".
     */
    public JiePassObject(HashMap<String, Object> sourceMap) {
        objectMap = new HashMap<>();
        Iterator iterator = sourceMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            objectMap.put(key, sourceMap.get(key));
        }
    }

    public JiePassObject(Object... passObjects) {
        setPassObjects(passObjects);
    }

    /**
     * Clears first, so older entries beyond the new length are gone; {a, b} stores "0" to a and
     * "1" to b.
     */
    public void setPassObjects(Object[] passObjects) {
        objectMap.clear();
        for (int i = 0; i < passObjects.length; i++) {
            objectMap.put("" + i, passObjects[i]);
        }
    }

    public boolean contains(int key) {
        return (getObject(key) != null);
    }

    public Object getObject(int key) {
        return objectMap.get("" + key);
    }

    /**
     * These getters throw: a missing index gives NullPointerException, and non-numeric text gives
     * NumberFormatException in the parsers.
     */
    public String getString(int key) {
        return getObject(key).toString();
    }

    public int getInt(int key) {
        return Integer.parseInt(getString(key));
    }

    public double getDouble(int key) {
        return Double.parseDouble(getString(key));
    }

    public long getLong(int key) {
        return Long.parseLong(getString(key));
    }

    public HashMap<String, Object> getObjectMap() {
        return objectMap;
    }

    public void clear(){
        objectMap.clear();
    }
}
