/*
 * Wraps Firebase Authentication and Realtime Database access in static calls that answer through a
 * JieResponse. Reads and writes attach a ValueEventListener and record it, with its reference, in
 * two maps keyed by the dbRoot string. Each call first clears the previous entry through
 * removeSynchronize, so a path holds at most one listener from this class. A listener either
 * removes itself after its first callback or, when isSynchronize is true, keeps reporting each
 * change until it is removed. getNearby runs a one-time GeoFire radius query and answers with the
 * collected entries.
 */
package com.evsafen.gms.util;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryDataEventListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieMap;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JieFirebase
{
    /**
     * One shared instance; the two maps below are filled and emptied together by get, update and
     * removeSynchronize.
     */
    private static final FirebaseDatabase database = FirebaseDatabase.getInstance();
    private static final HashMap<String, ValueEventListener> valueEventListenerMap = new HashMap<>();
    private static final HashMap<String, DatabaseReference> referenceMap = new HashMap<>();

    /**
     * Signs in with fixed email credentials and reports the signed-in FirebaseUser or an error
     * message; response must not be null, since every branch calls it.
     */
    public static void login(JieResponse response)
    {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.getCurrentUser();
        mAuth.signInWithEmailAndPassword("app.user@mail.example", "YOUR_PASSWORD").addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    FirebaseUser user = mAuth.getCurrentUser();
                    if (user != null)
                    {
                        JiePrint.print("登入成功：" + user.getUid());
                        response.onSuccess(user);
                    } else
                    {
                        response.onFailure("查無使用者");
                    }
                } else
                {
                    String msg = "登入失敗";
                    if (task.getException() != null)
                    {
                        // Uses the exception's own message instead of the generic failure text
                        // when the task supplies one.
                        msg = task.getException().getMessage();
                    }
                    JiePrint.print(msg);
                    response.onFailure(msg);
                }
            }
        });
    }

    public static void updateTime(String dbRoot, JieResponse response)
    {
        // ServerValue.TIMESTAMP is a placeholder that the database server replaces with its own
        // time; it is stored at a newly pushed key under dbRoot.
        update(dbRoot, ServerValue.TIMESTAMP, response);
    }

    public static void update(String dbRoot, Object data, JieResponse response)
    {
        update(dbRoot, data, response, false);
    }

    /**
     * Creates a record under a pushed key and then listens on that record, so the response
     * receives the value as the database holds it.
     */
    public static void update(String dbRoot, Object data, JieResponse response, boolean isSynchronize)
    {
        // push() makes a new unique child key locally without writing anything; the key is then
        // stored in the data under "id", so the record carries its own key.
        String key = database.getReference(dbRoot).push().getKey();
        JieObjectTools.setValueByKey("id", key, data);
        // dbRoot and key are joined with no separator, so dbRoot must end in "/" for the record to
        // sit under it; for example "users/" with key K gives "users/K".
        DatabaseReference dbDataReference = database.getReference(dbRoot + key);
        // The write is not awaited; the listener added below reports the record's value.
        dbDataReference.setValue(data);

        // Removes any earlier listener stored for dbRoot, from get or from update, so only the new
        // one stays registered.
        removeSynchronize(dbRoot);
        ValueEventListener valueEventListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                Object object = dataSnapshot.getValue();
                if (object != null)
                {
                    // Map values are wrapped in JieMap; anything else, such as a number or a
                    // string, is passed through unchanged.
                    if (object instanceof Map)
                    {
                        JieMap jieMap = new JieMap((Map<String, Object>) object);
                        response.onSuccess(jieMap);
                    } else
                    {
                        response.onSuccess(object);
                    }
                } else
                {
                    // A missing record is reported as a failure with a null message.
                    response.onFailure(null);
                }
                // Without isSynchronize the listener removes itself after the first answer, which
                // makes this a one-shot read; its map entries remain until removeSynchronize or
                // the next call for dbRoot.
                if (!isSynchronize)
                {
                    dbDataReference.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                JiePrint.print(databaseError.getMessage());
                response.onFailure(databaseError.getMessage());
                if (!isSynchronize)
                {
                    dbDataReference.removeEventListener(this);
                }
            }
        };
        dbDataReference.addValueEventListener(valueEventListener);
        // Stored under dbRoot rather than the record's full path, so removeSynchronize(dbRoot) can
        // reach this listener.
        valueEventListenerMap.put(dbRoot, valueEventListener);
        referenceMap.put(dbRoot, dbDataReference);
    }

    public static void get(String dbRoot, JieResponse response)
    {
        get(dbRoot, null, response, false);
    }

    public static void get(String dbRoot, Class<?> valueClass, JieResponse response)
    {
        get(dbRoot, valueClass, response, false);
    }

    /**
     * Uses the same listening scheme as update, but on dbRoot itself; a given valueClass maps the
     * snapshot to that class and takes priority over JieMap wrapping.
     */
    public static void get(String dbRoot, Class<?> valueClass, JieResponse response, boolean isSynchronize)
    {
        DatabaseReference dbRederence = database.getReference(dbRoot);
        removeSynchronize(dbRoot);
        ValueEventListener valueEventListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                Object object = dataSnapshot.getValue();
                if (object != null) {
                    if (valueClass != null) {
                        response.onSuccess(dataSnapshot.getValue(valueClass));
                    } else if (object instanceof Map) {
                        JieMap jieMap = new JieMap((Map<String, Object>) object);
                        response.onSuccess(jieMap);
                    } else {
                        response.onSuccess(object);
                    }
                } else {
                    response.onFailure(null);
                }
                if (!isSynchronize) {
                    dbRederence.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                JiePrint.print(databaseError.getMessage());
                response.onFailure(databaseError.getMessage());
                if (!isSynchronize)
                {
                    dbRederence.removeEventListener(this);
                }
            }
        };
        dbRederence.addValueEventListener(valueEventListener);
        valueEventListenerMap.put(dbRoot, valueEventListener);
        referenceMap.put(dbRoot, dbRederence);
    }

    public static void removeSynchronize(String dbRoot)
    {
        // The listener is removed from the reference it was added to: the root's for get, the
        // written child's for update.
        DatabaseReference dbRederence = referenceMap.get(dbRoot);
        ValueEventListener valueEventListener = valueEventListenerMap.get(dbRoot);
        // When nothing is stored for dbRoot, as on the first call for a path, there is nothing to
        // remove.
        if (valueEventListener != null)
        {
            dbRederence.removeEventListener(valueEventListener);
            valueEventListenerMap.remove(dbRoot);
            referenceMap.remove(dbRoot);
        }
    }

    public static void getNearby(String dbRoot, double latitude, double longitude, double km, Class<?> valueClass, JieResponse response)
    {
        DatabaseReference dbRederence = database.getReference(dbRoot);
        GeoFire geoFire = new GeoFire(dbRederence);
        // Queries the GeoFire location entries under dbRoot that lie within km kilometres of the
        // given point.
        GeoQuery geoQuery = geoFire.queryAtLocation(new GeoLocation(latitude, longitude), km);
        geoQuery.addGeoQueryDataEventListener(new GeoQueryDataEventListener()
        {
            // Collects each entry that enters the query until onGeoQueryReady hands the list over.
            private final ArrayList<Object> dataList = new ArrayList<>();

            @Override
            public void onDataEntered(DataSnapshot dataSnapshot, GeoLocation location)
            {
                Object object = dataSnapshot.getValue();
                // Entries with a null value are skipped; the others get the same conversion as in
                // get.
                if (object != null) {
                    if (valueClass != null) {
                        dataList.add(dataSnapshot.getValue(valueClass));
                    } else if (object instanceof Map) {
                        JieMap jieMap = new JieMap((Map<String, Object>) object);
                        dataList.add(jieMap);
                    } else {
                        dataList.add(object);
                    }
                }
            }

            // Exit, move and change events are ignored, because the listener is removed as soon as
            // the initial data is ready.
            @Override
            public void onDataExited(DataSnapshot dataSnapshot)
            {
            }

            @Override
            public void onDataMoved(DataSnapshot dataSnapshot, GeoLocation location)
            {
            }

            @Override
            public void onDataChanged(DataSnapshot dataSnapshot, GeoLocation location)
            {
            }

            @Override
            public void onGeoQueryReady()
            {
                // Fires after all initial entries have arrived, so an empty area gives an empty
                // list; the listener is then removed and later entries are not collected.
                response.onSuccess(dataList);
                geoQuery.removeGeoQueryEventListener(this);
            }

            @Override
            public void onGeoQueryError(DatabaseError error)
            {
                JiePrint.print(error);
                response.onFailure(error.getMessage());
                geoQuery.removeGeoQueryEventListener(this);
            }
        });
    }
}
