/*
 * Stores strings and string lists in the app's private files through JieActivity.currentActivity,
 * and reads text and string lists from bundled assets. List files hold a 4-byte count followed by
 * that many DataOutputStream writeUTF entries, so the list readers expect exactly what
 * writeStringList produces. Failures are printed through JiePrint and never thrown. A missing file
 * reads as an empty value, and other failures return partial data, null or "", depending on the
 * method.
 */
package com.evsafen.ui.util;

import android.content.Context;

import com.evsafen.ui.activity.JieActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JieIOTools {

    public static void writeStringList( ArrayList<String> arrayList, String path ){
        // MODE_PRIVATE replaces any earlier contents of the file. The path is a bare file name in
        // the app's internal storage, because openFileOutput does not accept path separators.
        try (FileOutputStream fos = JieActivity.currentActivity.openFileOutput( path, Context.MODE_PRIVATE)) {
            DataOutputStream out = new DataOutputStream(fos);
            // The count comes first so the reader knows how many entries follow. For example,
            // ["a","bc"] is stored as int 2, then a 2-byte length 1 with "a", then a 2-byte length
            // 2 with "bc".
            out.writeInt( arrayList.size() );

            for (String data : arrayList) {
                // Each entry gets a 2-byte length prefix. A string whose modified UTF-8 encoding
                // exceeds 65535 bytes makes writeUTF throw, which ends the write after the entries
                // already written.
                out.writeUTF( data );
            }

            out.flush();
            out.close();
        } catch ( IOException e) {
            // The caller is not told that the write failed; the exception is only printed.
            JiePrint.print( e );
        }catch ( Exception e) {
            JiePrint.print( e );
        }
    }

    // if reading breaks off, the entries read so far are returned
    public static ArrayList<String> readStringList( String path ){
        // Stays empty when opening or reading the count fails.
        ArrayList<String> arrayList = new ArrayList<>();
        // The path is opened as a private file, not as an asset; assets go through
        // readStringLisFromAssetst.
        try (FileInputStream fis = JieActivity.currentActivity.openFileInput( path )) {
            DataInputStream input = new DataInputStream( fis );

            // The count read here decides how many entries the loop expects. A file with fewer
            // entries raises EOFException part way through, and the list keeps what was read
            // before it.
            int arrayListSize = input.readInt();
            arrayList = new ArrayList<>();

            for( int i = 0; i<arrayListSize; i++ ){
                arrayList.add( input.readUTF() );
            }
            input.close();

            return arrayList;
        } catch ( IOException e) {
            // A missing file is recognised by the text of the exception message. It gives a fresh
            // empty list and nothing is printed.
            if( e.getMessage() != null && e.getMessage().contains("No such file or directory") ){
                return new ArrayList<>();
            }else {
                JiePrint.print(e);
            }
        }catch ( Exception e) {
            JiePrint.print( e );
        }
        return arrayList;
    }

    public static void writeString( String string, String path ){
        try (FileOutputStream fos = JieActivity.currentActivity.openFileOutput( path, Context.MODE_PRIVATE)) {
            DataOutputStream out = new DataOutputStream(fos);
            out.writeUTF( string );
            out.flush();
            out.close();
        } catch ( IOException e) {
            JiePrint.print( e );
        }catch ( Exception e) {
            JiePrint.print( e );
        }
    }

    /**
     * Returns the first writeUTF entry of the file, "" when the file does not exist, and null for
     * any other failure.
     */
    public static String readString( String path ){
        try (FileInputStream fis = JieActivity.currentActivity.openFileInput( path )) {
            DataInputStream input = new DataInputStream( fis );
            String result = input.readUTF();
            input.close();

            return result;
        } catch ( IOException e) {
            if( e.getMessage() != null && e.getMessage().contains("No such file or directory") ){
                return "";
            }else {
                JiePrint.print(e);
            }
        }catch ( Exception e) {
            JiePrint.print( e );
        }
        return null;
    }

    public static String readAssets( String path ){
        String result = "";
        try{
            InputStream is = JieActivity.currentActivity.getAssets().open( path );
            // The buffer is sized by available() and filled by a single read call. Its count is
            // only logged, so the text is built from the whole buffer whatever read returned.
            byte [] buffer = new byte[is.available()];

            int length = is.read(buffer);
            JiePrint.print( path+"(" + length + ")" );

            is.close();

            // The bytes are decoded with the platform default charset. On failure the method
            // returns the initial "".
            result = new String( buffer );
        } catch(IOException ex){
            JiePrint.print(ex);
        }
        return result;
    }

    // if reading breaks off, the entries read so far are returned
    public static ArrayList<String> readStringLisFromAssetst( String path ){
        // This stays null when opening the asset or reading the count fails with anything other
        // than a missing asset.
        ArrayList<String> arrayList = null;
        try {
            InputStream is = JieActivity.currentActivity.getAssets().open( path );
            DataInputStream input = new DataInputStream( is );
            int arrayListSize = input.readInt();
            arrayList = new ArrayList<>();

            for( int i = 0; i<arrayListSize; i++ ){
                arrayList.add( input.readUTF() );
            }
            input.close();

            return arrayList;
        } catch ( IOException e) {
            // A missing asset is a FileNotFoundException whose message holds only the file name.
            if( e instanceof FileNotFoundException ){
                return new ArrayList<>();
            }else {
                JiePrint.print(e);
            }
        }catch ( Exception e) {
            JiePrint.print( e );
        }
        return arrayList;
    }

}
