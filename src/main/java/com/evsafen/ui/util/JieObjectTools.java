/*
 * Reflection and Gson helpers for treating objects as key-value records. Public fields are read
 * and written by name, with numeric primitives parsed from the string form of the value. Failures
 * are logged via JiePrint rather than thrown. Gson round-trips give JSON conversion and a copy,
 * and getKeyArray lists declared field names.
 */
package com.evsafen.ui.util;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class JieObjectTools {

    /**
     * getField finds only public fields, inherited ones included; a missing field or a failed read
     * yields null.
     */
    public static Object getValueByKey(String fieldName, Object object) {
        Object value = null;
        Class cls = object.getClass();
        Field field = null;
        try {
            field = cls.getField(fieldName);
        } catch (NoSuchFieldException e) {
            JiePrint.print(e);
        }
        if (field != null) {
            try {
                value = field.get(object);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                JiePrint.print(e);
            }
        }
        return value;
    }

    public static void setValueByKey(String fieldName, Object value, Object object) {
        Class cls = object.getClass();
        Field field = null;
        try {
            field = cls.getField(fieldName);
        } catch (NoSuchFieldException e) {
            JiePrint.print(e);
        }
        try {
            // serialVersionUID is never written. For double, int and long fields the value's
            // toString() is parsed, so an Integer 3 or the String "3" sets an int field to 3,
            // while a Double 3.0 fails because "3.0" is not an int. Other field types take the
            // value as is, and a type mismatch is logged.
            if (field != null && !field.getName().equals("serialVersionUID")) {
                if (field.getType().toString().equals("double")) {
                    field.setDouble(object, Double.parseDouble(value.toString()));
                } else if (field.getType().toString().equals("int")) {
                    field.setInt(object, Integer.parseInt(value.toString()));
                } else if (field.getType().toString().equals("long")) {
                    field.setLong(object, Long.parseLong(value.toString()));
                } else {
                    field.set(object, value);
                }
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
    }

    /**
     * getDeclaredFields includes non-public fields and excludes inherited ones, in no guaranteed
     * order; a field named CREATOR is skipped.
     */
    public static String[] getKeyArray(Object object) {
        Class cls = object.getClass();
        Field[] fields = cls.getDeclaredFields();
        ArrayList<String> arrayList = new ArrayList<>();
        for (Field field : fields) {
            if (!field.getName().equals("CREATOR")) {
                arrayList.add(field.getName());
            }
        }
        return JieArrayListTools.listToStringArray(arrayList);
    }

    public static String objectToJSON(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static Object JSONToObject(String json, Class<?> classOf) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOf);
    }

    /**
     * Accepts anything Double.parseDouble does, including surrounding spaces, "1e3" and "NaN".
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Serialising to JSON and parsing it back builds new objects. classOf may differ from src's
     * class, and fields are matched by name.
     */
    public static Object copy(Object src, Class<?> classOf) {
        return JSONToObject(objectToJSON(src), classOf);
    }
}
