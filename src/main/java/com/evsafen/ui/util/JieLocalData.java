/*
 * Keeps an ordered list of strings in memory, mirrored to one private file through JieIOTools. The
 * list is loaded once in the constructor. Each mutating method changes the list and then rewrites
 * the whole file with save, so after every such call the file matches the list. The Object
 * overloads store the text from JieObjectTools.objectToJSON, so objects are matched by that text,
 * and getDataList(Class) parses entries back.
 */
package com.evsafen.ui.util;

import java.util.ArrayList;

public class JieLocalData {

    private String fileName = null;
    private ArrayList<String> dataList = new ArrayList<>();

    public JieLocalData(String fileName ) {
        this.fileName = fileName;
        // A missing file, or one that cannot be read, gives an empty list.
        this.dataList = JieIOTools.readStringList( fileName );
    }

    /**
     * With fromAsset the list is loaded from a bundled asset, but save writes a private file of
     * the same name, so a later load without fromAsset reads the saved copy.
     */
    public JieLocalData(String fileName, boolean fromAsset) {
        this.fileName = fileName;
        if( fromAsset ){
            this.dataList = JieIOTools.readStringLisFromAssetst( fileName );
        }else{
            this.dataList = JieIOTools.readStringList( fileName );
        }
    }

    public int size(){
        return dataList.size();
    }

    public void insert( String data ){
        // Entries inserted here go to index 0, ahead of all others, while add appends at the end.
        dataList.add( 0, data );
        save();
    }

    public void insert( Object object ){
        this.insert( JieObjectTools.objectToJSON( object ) );
    }

    public void add( String data ){
        dataList.add( data );
        save();
    }

    public void add( Object object ){
        this.add( JieObjectTools.objectToJSON( object ) );
    }

    public void remove( String data ){
        // Removes only the first equal entry. If nothing matches, the list is unchanged but the
        // file is still rewritten.
        dataList.remove( data );
        save();
    }

    /**
     * A String argument binds to remove(String) at compile time. Other objects are matched only if
     * objectToJSON yields exactly the stored string.
     */
    public void remove( Object object ){
        this.remove( JieObjectTools.objectToJSON( object ) );
    }

    public void remove( int index ){
        // An index outside 0..size()-1 throws before save runs, so the file stays as it was.
        dataList.remove( index );
        save();
    }

    public void swap( int fromPosition, int toPosition ){
        JieArrayListTools.swap( dataList, fromPosition, toPosition );
        save();
    }

    public boolean contains( String data ){
        return dataList.contains( data );
    }

    public boolean contains( Object object ){
        return dataList.contains( JieObjectTools.objectToJSON( object ) );
    }


    public void clear(){
        dataList.clear();
        save();
    }

    public void save(){
        JieIOTools.writeStringList( dataList, fileName );
    }

    /**
     * Returns the live list; changes made through it reach the file only when save is called.
     */
    public ArrayList<String> getDataList(){
        return dataList;
    }

    public <T> ArrayList<T> getDataList(Class<T> classOfT ){
        ArrayList<T> result = new ArrayList<>();

        for( String data: dataList ){
            // Yields one parsed object per stored string, in stored order; the cast checks each
            // parsed value is a T.
            result.add( classOfT.cast( JieObjectTools.JSONToObject( data, classOfT ) ) );
        }

        return result;
    }


}
