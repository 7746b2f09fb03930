/*
 * Wraps a raw Map, such as one parsed from JSON, and offers typed getters that log failures
 * through JiePrint and return a fallback instead of throwing. getString feeds the numeric getters,
 * so a missing key and an unparsable value end at the same fallback. Nested maps and lists of maps
 * are wrapped again in JieMap, which lets callers walk a tree with chained calls.
 */
package com.evsafen.ui.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class JieMap{
    private Map map = null;

    public JieMap(Map map) {
        this.map = map;
    }

    public Set getKeySet() {
        return map.keySet();
    }

    /**
     * A missing key does not give null here: it gives a JieMap around a null map. null comes back
     * only when the value is not a Map.
     */
    public JieMap getMap(String key) {
        JieMap mapResult = null;
        try {
            mapResult = new JieMap((Map) map.get(key));
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return mapResult;
    }

    public String getString(String key) {
        String result = null;
        try {
            // requireNonNull turns a missing or null value into an exception, so the result is
            // null then; any other value gives its toString().
            result = Objects.requireNonNull(map.get(key)).toString();
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return result;
    }

    /**
     * -1 is the fallback, so a stored -1 and a missing key look the same. For example "12" gives
     * 12, while "1.5" fails parseInt and gives -1.
     */
    public int getInt(String key) {
        int result = -1;
        try {
            result = Integer.parseInt(getString(key));
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return result;
    }

    public double getDouble(String key) {
        double result = -1;
        try {
            result = Double.parseDouble(getString(key));
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return result;
    }

    public long getLong(String key) {
        long result = -1;
        try {
            result = Long.parseLong(getString(key));
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return result;
    }

    /**
     * result is created before the cast, so a missing key or a non-ArrayList value gives an empty
     * list. An element that is not a Map stops the loop and leaves the entries before it.
     */
    public ArrayList<JieMap> getMapList(String key) {
        ArrayList<JieMap> result = null;
        try {
            result = new ArrayList<>();
            ArrayList<Map> list = (ArrayList<Map>) map.get(key);
            if (list != null) {
                for (Map map : list) {
                    result.add(new JieMap(map));
                }
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return result;
    }

    /**
     * Unlike getMapList, a missing key yields null here. Because of erasure, the element types are
     * not checked by the cast.
     */
    public ArrayList<Double> getDoubleList(String key) {
        ArrayList<Double> result = null;
        try {
            ArrayList<Double> list = (ArrayList<Double>) map.get(key);
            if (list != null) {
                result = new ArrayList<>(list);
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return result;
    }

    public Object getObject(String key) {
        return map.get(key);
    }

    /**
     * True only for a present, non-null value.
     */
    public boolean contains(String key) {
        boolean result = false;
        try {
            if (map.get(key) != null) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
