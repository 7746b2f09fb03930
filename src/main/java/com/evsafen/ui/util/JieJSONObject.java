/*
 * Wraps org.json parsing so callers read values without handling JSONException. A string that
 * parses as an object fills jsonObject, and one with an array at the top level fills jsonArray
 * instead. The keyed getters read jsonObject, while the no-argument getJSONArrayList reads
 * jsonArray. Getters print failures and return a fallback (null, false, -1 or -1d), so a fallback
 * cannot be told apart from a stored value equal to it.
 */
package com.evsafen.ui.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JieJSONObject{

    private JSONObject jsonObject = null;
    private JSONArray jsonArray = null;

    public JieJSONObject( String jsonString ) {
        try {
            jsonObject = new JSONObject( jsonString );
        } catch (JSONException e) {
            // Array parsing is tried only when the message is org.json's text for an array at the
            // top level. Every other parse error leaves both fields null.
            if( e.getMessage() != null && e.getMessage().contains( "type org.json.JSONArray cannot be converted to JSONObject" ) ){
                try {
                    jsonArray = new JSONArray( jsonString );
                }catch (JSONException jsonException){
                    JiePrint.print( e );
                }
            }else{
                JiePrint.print( e );
            }

        }
    }

    public JieJSONObject( Map map ){
        this.jsonObject = new JSONObject(map);
    }

    /**
     * Keys come in the order jsonObject.keys() yields them. This method reads only jsonObject, so
     * it suits object-backed instances.
     */
    public ArrayList<String> getKeyList(){
        ArrayList<String> keyList = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            keyList.add( iterator.next() );
        }
        return keyList;
    }

    public JieJSONObject getObject(String key ){
        try {
            // The child is turned back into text and parsed again, so the returned wrapper holds
            // its own freshly parsed JSONObject. A missing key or a non-object value gives null.
            return new JieJSONObject( jsonObject.getJSONObject(key).toString() );
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return null;
    }

    public ArrayList<JieJSONObject> getJSONArrayList(){
        ArrayList<JieJSONObject> jsonObjectArrayList = null;
        try {
            jsonObjectArrayList = new ArrayList<>();
            for ( int i=0; i<jsonArray.length(); i++){
                // Each element is turned to text with getString and parsed again. An element that
                // is neither an object nor an array gives a wrapper with both fields null and
                // prints the parse error.
                jsonObjectArrayList.add( new JieJSONObject( jsonArray.getString(i) ) );
            }
            return jsonObjectArrayList;
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return jsonObjectArrayList;
    }

    public JSONArray getJSONArray(String key ){
        try {
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return null;
    }

    public ArrayList<JieJSONObject> getJSONArrayList(String key ){
        ArrayList<JieJSONObject> jsonObjectArrayList = null;
        try {
            // This local jsonArray shadows the field. The list is read from the value under key,
            // and a missing key or non-array value returns null.
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            jsonObjectArrayList = new ArrayList<>();
            for ( int i=0; i<jsonArray.length(); i++){
                JieJSONObject jsonObject = new JieJSONObject( jsonArray.getString(i) );
                jsonObjectArrayList.add( jsonObject );
            }
            return jsonObjectArrayList;
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return jsonObjectArrayList;
    }

    public boolean contains(String key ){
        try {
            Object object = jsonObject.get(key);
            // Gives true only when the key exists and its value is not JSON null. A missing key
            // gives false without printing anything.
            return object != JSONObject.NULL;
        } catch (JSONException e) {
            return false;
        }
    }

    public String getString(String key ){
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return null;
    }

    public boolean getBoolean(String key ){
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return false;
    }

    public int getInt(String key ){
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return -1;
    }

    public double getDouble(String key ){
        try {
            return jsonObject.getDouble(key);
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return -1d;
    }

    public long getLong(String key ){
        try {
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            JiePrint.print( e );
        }
        return -1;
    }

    /**
     * Returns the wrapped JSONObject itself, or null when the input parsed as an array or failed
     * to parse.
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

}
