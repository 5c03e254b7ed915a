package com.quanetia.cookielib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import function.KeyFunction;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** @noinspection rawtypes */
public class CommonUtils {

    private static final String EMPTY = "";

    // region Inner Classes

    public interface Converter<FieldType, T> {
        FieldType convert( T value );
    }

    @SuppressWarnings("WeakerAccess")
    public static class BundleBuilder {

        /**
         * getBundle returns this same instance each time, so puts made after the call also show up
         * in the returned Bundle.
         */
        private final Bundle bundle = new Bundle();

        public BundleBuilder putInt( String key, int value ) {
            this.bundle.putInt( key, value );
            return this;
        }

        public BundleBuilder putString( String key, String value ) {
            this.bundle.putString( key, value );
            return this;
        }

        public BundleBuilder putLong( String key, long value ) {
            this.bundle.putLong( key, value );
            return this;
        }

        public BundleBuilder putBoolean( String key, boolean value ) {
            this.bundle.putBoolean( key, value );
            return this;
        }

        public Bundle getBundle() {
            return this.bundle;
        }
    }

    // endregion

    // region Public Methods

    /**
     *
     * @param array         the array to convert to a list
     * @param converter     used to convert between objects of the given array
     * @param <FieldType>   the type to convert to
     * @param <T>           the type to convert from
     * @return              a list containing the non-null results of converting the elements of the array
     */
    @SuppressWarnings("WeakerAccess")
    public static <FieldType, T> List<FieldType> convertArray( @Nullable final T[] array, @NonNull Converter<FieldType, T> converter ) {
        List<FieldType> result = new ArrayList<>();

        if ( array == null ) {
            return result;
        }

        // Converted nulls are dropped, so result positions do not have to line up with array
        // positions. A null array gives an empty, modifiable list.
        for ( T obj : array ) {
            FieldType type = converter.convert( obj );
            if ( type != null ) {
                result.add( type );
            }
        }

        return result;
    }

    /**
     *
     * @param list          a list of objects of type <T>
     * @param converter     used to convert each element to its Id
     * @param <T>           the type of element in the list
     * @param <Id>          the type of field used to index the list
     * @return              a map where the key is the index and object is the value
     */
    @SuppressWarnings("WeakerAccess")
    @NonNull
    public static <T, Id> Map<Id, T> indexBy( @Nullable final List<T> list, @NonNull Converter<Id, T> converter ) {
        HashMap<Id, T> result = new HashMap<>();

        if ( list == null ) {
            return result;
        }

        for ( T obj : list ) {
            // Each key is computed once per element. With duplicate keys, the later element
            // replaces the earlier one.
            result.put(converter.convert( obj ), obj );
        }

        return result;
    }

    /**
     *
     * @param list  a list possibly containing null values
     * @param <T>   the element type
     * @return      the same list without null values
     */
    @SuppressWarnings("WeakerAccess")
    public static <T> List<T> removeNulls(List<T> list) {
        // The list is only rebuilt once a null is found, so a list without nulls is returned
        // untouched. The list is changed in place and must support clear and add.
        for ( int i = 0; i < list.size(); i++ ) {
            if (list.get( i ) == null ) {
                // A copy is taken first because the same list is cleared and refilled from it.
                List<T> copy = new LinkedList<>( list );
                list.clear();
                for ( T actualObj : copy ) {
                    if ( actualObj != null ) {
                        list.add( actualObj );
                    }
                }
                return list;
            }
        }
        return list;
    }

    /**
     *
     * @param list      a list of objects
     * @param element   an element to search for in the list
     * @param getKey    used to get the element key that identifies a certain object
     * @param <T>       the element type
     * @param <R>       the key type
     * @return          the index of the given object in the given list
     */
    @SuppressWarnings("WeakerAccess")
    public static <T, R> int indexOfKey( List<T> list, T element, KeyFunction<T, R> getKey ) {
        for ( int i = 0; i < list.size(); i++ ) {
            // A null element always gives -1, and null entries in the list are never matched.
            if ((element != null) && (list.get( i ) != null) && equalsSafe( getKey.apply( element ), getKey.apply( list.get( i ) ) )) {
                return i;
            }
        }
        return -1;
    }

    /**
     *
     * @param key   the meta-data key to find
     * @return      the value for that given key; null if it is not found; empty string on failure
     */
    @SuppressWarnings("WeakerAccess")
    public static String getMetaData( String key ) {
        // There are three results: null when the key is absent, the value when it is present, and
        // the empty string when anything throws. A missing meta-data bundle throws
        // NullPointerException on metaData.getString and ends up as the empty string.
        try {
            Context context = AppUtils.getApplication();
            ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA );
            Bundle metaData = ai.metaData;
            String value = metaData.getString( key );
            if ( value == null ) {
                // A value stored as an int is returned as its decimal text. -1 is the marker for a
                // missing key, so a key that really holds -1 also comes back as null.
                value = String.valueOf( metaData.getInt( key, -1 ) );
                if ( String.valueOf( -1 ).equals( value ) ) {
                    return null;
                }
            }
            return value;
        } catch ( Exception ignored ) {

        }
        return EMPTY;
    }

    /**
     * @param inputType the type to check if it is a simple one
     * @return          true if the given type is a primitive, a boxed number or boolean, or a CharSequence; otherwise false
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isSimpleType(Type inputType ) {
        // Boxed Character is not counted; only the primitive char is.
        boolean isBoolean = inputType == Boolean.class || inputType == boolean.class;
        boolean isByte = inputType == Byte.class || inputType == byte.class;
        boolean isShort = inputType == Short.class || inputType == short.class;
        boolean isInt = inputType == Integer.class || inputType == int.class;
        boolean isLong = inputType == Long.class || inputType == long.class;
        boolean isFloat = inputType == Float.class || inputType == float.class;
        boolean isDouble = inputType == Double.class || inputType == double.class;
        boolean isChar = inputType == char.class;
        // Any CharSequence class counts, including String and StringBuilder.
        boolean isCharSequence = inputType instanceof Class && ( CharSequence.class.isAssignableFrom( (Class<?>) inputType ) );

        return isBoolean || isInt || isLong || isByte || isShort || isFloat || isDouble || isCharSequence || isChar;
    }

    /**
     *
     * @param first     a list of items to compare
     * @param second    the list to compare with
     * @param getKey    used to get the key of each element to compare
     * @param <T>       the element type
     * @param <R>       the element key type
     * @return          true if both lists contain the same elements in the same order (even if for different objects); otherwise false
     */
    @SuppressWarnings("WeakerAccess")
    public static <T, R> boolean listsEqualByKey( List<T> first, List<T> second, KeyFunction<T, R> getKey ) {
        // Two null lists are equal; one null and one non-null are not.
        if (( first == null ) || ( second == null )) {
            return ( first == second );
        }

        if ( first.size() != second.size() ) return false;

        for ( int i = 0; i < first.size(); i++ ) {
            if ( differsByKey( first.get( i ), second.get( i ), getKey) ) return false;
        }

        return true;
    }

    /**
     *
     * @param type      get a default value of the given @type
     * @return          a default value of the given @type
     */
    @NonNull
    public static Object defaultValueOf( @NonNull Class type ) {
        if ( type == boolean.class ) { return false; }
        if ( type == char.class ) { return (char) 0; }
        if ( type == byte.class ) { return (byte) 0; }
        if ( type == short.class ) { return (short) 0; }
        // Every other type gets a boxed Integer 0.
        return 0;
    }

    /**
     * Last index instead of first index
     *
     * @param chars     the character array to search in
     * @param toFind    the character to search for
     * @return          the last index of the character; -1 if not found
     */
    @SuppressWarnings("WeakerAccess")
    public static int lastIndexOfChar( char[] chars, char toFind ) {
        // The scan runs from the end, so the index returned is the last occurrence. indexOf uses
        // it to realign after a mismatch.
        for ( int i = chars.length - 1; i >= 0; i-- ) {
            if ( chars[i] == toFind ) return i;
        }
        return -1;
    }

    /**
     *
     * @return  a GsonBuilder with the custom type adapters registered
     */
    public static GsonBuilder createGsonBuilder() {
        // List is registered for its whole hierarchy, so the adapter covers every List
        // implementation. The registrations above only match their exact class. int and long get
        // the same adapter in both boxed and primitive form; Boolean is registered only as the
        // boxed type.
        return new GsonBuilder()
                .registerTypeAdapter( String.class, new t3.StringAdapter())
                .registerTypeAdapter( Long.class, new t3.LongAdapter())
                .registerTypeAdapter( long.class, new t3.LongAdapter())
                .registerTypeAdapter( Integer.class, new t3.IntAdapter())
                .registerTypeAdapter( int.class, new t3.IntAdapter())
                .registerTypeAdapter( Boolean.class, new t3.BooleanAdapter())
                .registerTypeAdapter( CopyOnWriteArrayList.class, new t3.CopyOnWriteArrayListAdapter() )
                .registerTypeHierarchyAdapter( List.class, new t3.ListAdapter() )
                .registerTypeHierarchyAdapter( t3.JsonElementType.class, new t3.JsonElementAdapter() );
    }

    /**
     *
     * @param str       the string to search in
     * @param toFind    the string to search for
     * @return          an int giving the starting index from 0 for the character substring; -1 if not found.
     */
    @SuppressWarnings("WeakerAccess")
    public static int indexOf( String str, String toFind ) {

        // Both strings must be non-null, because toCharArray throws NullPointerException
        // otherwise.
        char[] strArray = str.toCharArray();
        char[] toFindArray = toFind.toCharArray();

        int i = 0;
        int j = 0;
        int m = str.length();
        int n = toFind.length();
        int k = -1;
        if ( n == 0 ) return 0;
        /* there is a 0, 1... m-n+1 substring in the given string */
        while ( i <= ( m - n ) + j) {
            /* check if the current character match with the search string, then move forward and check again. */
            if ( strArray[i] == toFindArray[j] ) {
                /* check if all of the search string got matched */
                if ( j == n - 1 ) {
                    // i sits on the last matched character and j is the length matched minus one.
                    // For "abcd" and "cd", the match ends at i=3, j=1, so it starts at 2.
                    k = i - j;
                    return k;
                }
                /* otherwise keep checking */
                ++i;
                ++j;
            } else {
                /* last window is not found */
                if ( i == ( m - n ) + j ) return k;
                /* move beyond the end of the match */
                i = i + n;
                /* find the last occurring character from the substring in the given string */
                int index = lastIndexOfChar(toFindArray, strArray[( i - j )] );

                // if the character is not found, then it cannot occur in the substring at all
                // move ahead the next index of given string and reset substring index to ‘0’
                if ( index == -1 ) {
                    i = i + 1 - j;
                    j = 0;
                    continue;
                }
                /* otherwise move ahead and start check again character by character */
                i = i - index - j;
                j = 0;
            }
        }
        /* return k */
        return k;
    }

    /**
     *
     * @return          the hash code of the app's first signature; 0 on failure
     */
    @SuppressWarnings("WeakerAccess")
    public static int getSignatureHash() {
        Context context = AppUtils.getApplication();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        int hash = 0;
        try {
            info = pm.getPackageInfo( packageName, PackageManager.GET_SIGNATURES);
            // Any failure is logged and the hash stays 0. That includes a package info with an
            // empty signatures array.
            hash = info.signatures[0].hashCode();
        } catch ( Exception e ) {
            LogUtils.logThrowable( e );
        }
        return hash;
    }

    /**
     *
     * @param map   a map, preferably of strings
     * @param <K>   the key type
     */
    @SuppressWarnings({ "WeakerAccess", "unchecked" })
    public static <K> void replaceNullValues( Map<K, ? super String> map ) {
        // Only values of keys already in the map are written. No key is added or removed while the
        // key set is iterated.
        for ( K o : map.keySet() ) {
            if (map.get( o ) == null) {
                map.put( o, EMPTY );
            }
        }
    }

    /**
     *
     * @param type  the type to retrieve the type argument
     * @return      the type argument
     */
    public static Type getSuperTypeArgument( @NonNull Class type ) {
        Type superType = type.getGenericSuperclass();
        //noinspection UnnecessaryLocalVariable
        Type argType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        return argType;
    }

    /**
     *
     * @param lines     lines to check
     * @return          the number of Chinese chars in a string
     */
    @SuppressWarnings("WeakerAccess")
    public static int countChineseChars( String lines ) {
        int count = 0;
        // The string must be non-null.
        for ( char c : lines.toCharArray() ) {
            if ( isChineseChar( c ) ) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * @param list          the iterable to convert to a list
     * @param converter     used to convert between objects of the given iterable
     * @param <FieldType>   the type to convert to
     * @param <T>           the type to convert from
     * @return              a list containing the non-null results of converting the elements of the iterable
     */
    @SuppressWarnings("WeakerAccess")
    public static <FieldType, T> List<FieldType> convertIterable( @Nullable final Iterable<T> list, @NonNull Converter<FieldType, T> converter ) {
        List<FieldType> result = new ArrayList<>();

        if ( list == null ) {
            return result;
        }

        // Same rules as convertArray: null input gives an empty list and null results are dropped.
        for ( T obj : list ) {
            FieldType type = converter.convert( obj );
            if ( type != null ) {
                result.add( type );
            }
        }

        return result;
    }


    /**
     * Given an object and a JsonObject whose fields match the given object, the matching fields of the object are filled in.
     * @param object        the object to fill in
     * @param json          the JsonObject to extract the values from
     * @param gson          a previously instantiated gson, or null if one need be created
     * @param <T>           the type of input object
     */
    @SuppressWarnings("WeakerAccess")
    public static <T> void populateFields( @NonNull T object,
                                    @Nullable JsonObject json,
                                    @Nullable Gson gson ) {
        if ( json == null ) return;
        // A new Gson is built on every call that passes null, including every call to populate.
        gson = gson != null ? gson : createGson();

        // The catch sits outside the loop, so an IllegalAccessException stops every field that
        // comes after it.
        try {
            Iterator<String> fields = json.keySet().iterator();
            while ( fields.hasNext() ) {
                String field = fields.next();
                try {
                    // getDeclaredField only sees fields declared on the object's own class, not
                    // inherited ones. Keys with no matching field are skipped silently.
                    Field f = object.getClass().getDeclaredField(field);
                    f.setAccessible(true);
                    Object val;
                    // List fields are parsed with their generic type so Gson keeps the element
                    // type; every other field uses the raw class.
                    if ( List.class.isAssignableFrom(f.getType()) ) {
                        val = gson.fromJson(json.get(field), TypeToken.get( f.getGenericType() ).getType() );
                    } else {
                        val = gson.fromJson(json.get(field), f.getType() );
                    }
                    // Field.set throws IllegalArgumentException when given null for a primitive
                    // field, so a JSON null stores the type's default instead.
                    if ( isPrimitive( f.getType() ) && ( val == null ) ) {
                        f.set(object, defaultValueOf( f.getType()));
                    } else {
                        f.set(object, val );
                    }
                } catch ( NoSuchFieldException ignored ) {

                }
            }
        } catch ( IllegalAccessException e ) {
            LogUtils.logThrowable( e );
        }
    }

    /**
     *
     * @param str   the string to count the surrogate pairs of
     * @return      the number of surrogate pair of a string
     */
    @SuppressWarnings("WeakerAccess")
    public static int countSurrogatePairs( String str ) {
        int count = 0;
        for ( int i = 0; i < str.length(); i++ ) {
            final char character = str.charAt( i );
            // A high surrogate is counted and the char after it is skipped as its low half. "a😀b"
            // gives 1.
            if ( Character.isHighSurrogate( character ) ) {
                count++;
                i++;
            }
        }
        return count;
    }

    @SuppressWarnings("WeakerAccess")
    public static FragmentActivity findFragmentActivity( Context context ) {
        // ContextWrappers are unwrapped one level at a time until a FragmentActivity is found. The
        // result is null when the chain ends without one.
        if ( context instanceof FragmentActivity ) {
            return (FragmentActivity) context;
        }

        if ( context instanceof ContextWrapper ) {
            return findFragmentActivity( ((ContextWrapper) context).getBaseContext() );
        }
        return null;
    }

    /**
     *
     * @param view      the view to convert to bitmap
     * @param width     the width of the bitmap
     * @param height    the height of the bitmap
     * @return          the view as bitmap (take a "screenshot" of the view)
     * @throws OutOfMemoryError     in case the view dimensions (height x width) are too big
     */
    @NonNull
    public static Bitmap viewToBitmap( @NonNull View view, int width, int height ) throws OutOfMemoryError {
        // Below Android O the bitmap uses RGB_565 at 2 bytes per pixel with no alpha; from O
        // onwards it uses ARGB_8888 at 4 bytes. At 1080x1920 that is 4,147,200 or 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888 );
        Canvas cv = new Canvas( bitmap );
        // EXACTLY specs force the view to the bitmap size whatever its layout params say. It must
        // be measured, then laid out, before draw renders anything.
        view.measure( View.MeasureSpec.makeMeasureSpec(cv.getWidth(), View.MeasureSpec.EXACTLY ),
                      View.MeasureSpec.makeMeasureSpec(cv.getHeight(), View.MeasureSpec.EXACTLY ) );
        view.layout( 0, 0, cv.getWidth(), cv.getHeight() );
        view.draw( cv );
        return bitmap;
    }

    /**
     *
     * @param type  the type to get the raw class of
     * @return      the raw class of the given type
     */
    @SuppressWarnings("WeakerAccess")
    public static Class<?> getRawClass( @NonNull Type type ) {
        if ( type instanceof Class<?> ) {
            return (Class<?>) type;
        }
        else if ( type instanceof ParameterizedType ) {
            final ParameterizedType parameterizedType = (ParameterizedType) type;
            final Type rawType = parameterizedType.getRawType();
            if ( rawType instanceof Class<?> )
                return (Class<?>) rawType;
            else
                throw new IllegalArgumentException();
        }
        else if ( type instanceof GenericArrayType ) {
            final GenericArrayType genericArrayType = (GenericArrayType) type;
            // A zero-length array is created only to get its class. For example, List<String>[]
            // resolves to List[].class.
            return Array.newInstance( getRawClass(genericArrayType.getGenericComponentType()), 0 ).getClass();
        }
        else if ( type instanceof TypeVariable<?> ) {
            // A type variable always maps to Object, even when it has a bound.
            return Object.class;
        }
        else if ( type instanceof WildcardType ) {
            // Only the first upper bound is used, so "?" and "? super X" both resolve to Object.
            return getRawClass( (( WildcardType ) type).getUpperBounds()[0] );
        }
        else {
            final String className = type.getClass().getName();
            throw new IllegalArgumentException( "Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + className );
        }
    }

    /**
     * Schedules a runnable action for the given lifecycle
     * @param lifecycle     the lifecycle the action is bound to
     * @param action        the action to run
     * @param lifecycleEvent          passed on together with the action
     */
    @SuppressWarnings("WeakerAccess")
    public static void runOnLifecycle( @NonNull androidx.lifecycle.LifecycleOwner lifecycle, Runnable action, int lifecycleEvent ) {
        DeviceUtils.runOnLifecycle( lifecycle, action, lifecycleEvent );
    }

    /**
     *
     * @param integer   the Integer to convert to a primitive
     * @return          0 if the given wrapper is null; otherwise the given wrapper's value
     */
    @SuppressWarnings("WeakerAccess")
    public static int nullToZero( @Nullable Integer integer ) {
        // Unboxing a null Integer would throw, so null maps to 0.
        if ( integer == null ) {
            return 0;
        }

        return integer;
    }

    public static boolean equalsSafe( Object first, Object second ) {
        return Objects.equals( first, second );
    }

    /**
     *
     * @param activity  an initialized activity
     * @return          the id of the given activity
     */
    @SuppressWarnings("WeakerAccess")
    public static String getActivityId( @NonNull Activity activity ) {
        return DeviceUtils.getActivityId(activity);
    }

    /**
     * Runs the callable after the given delay
     * @param callable      the callable to run
     * @param miliseconds   how long to wait before running the callable
     */
    @SuppressWarnings("WeakerAccess")
    public static void postDelayed( Runnable callable, int miliseconds ) {
        DeviceUtils.postDelayed( callable, miliseconds );
    }

    /**
     *
     * @return  a Gson created from the builder of createGsonBuilder()
     */
    public static Gson createGson() {
        return createGsonBuilder().create();
    }

    /**
     *
     * @param o1        an object to compare
     * @param o2        the object to compare with
     * @param getKey    used to get the object class key
     * @param <T>       the element type
     * @param <R>       the key type
     * @return          true if both objects do not return the same value after applying the getKey method; otherwise false
     */
    @SuppressWarnings("WeakerAccess")
    public static <T, R> boolean differsByKey( T o1, T o2, KeyFunction<T, R> getKey ) {
        if ( o1 == o2 ) return false;
        // A null paired with a non-null counts as differing, so listsEqualByKey rejects such a
        // pair. The key function is only called on non-null objects.
        if ((o1 == null) || (o2 == null)) return true;
        return !Objects.equals( getKey.apply( o1 ), getKey.apply( o2 ) );
    }

    /**
     *
     * @param sequence  a sequence of chars or bars (or both)
     * @return          the same sequence without bar characters; or empty string
     */
    @SuppressWarnings("WeakerAccess")
    public static String removeBars( String sequence ) {
        // Null input gives the empty string, not null.
        return sequence == null ? EMPTY : sequence.replace( "|", EMPTY );
    }

    /**
     *
     * @param object        the object to populate
     * @param json          the JsonObject to extract the values from
     * @param <T>           the type of input object
     */
    @Nullable
    @SuppressWarnings("WeakerAccess")
    public static <T> void populate( @NonNull T object, @Nullable JsonObject json ) {
        populateFields( object, json, null );
    }

    /**
     *
     * @param bool  the Boolean or boolean to convert to a simple primitive one
     * @return      false if the given Boolean is null; otherwise the Boolean's value
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isTrue( @Nullable Boolean bool ) {
        // Unboxing a null Boolean would throw, so null counts as false.
        if ( bool == null ) {
            return false;
        }
        return bool;
    }

    /**
     * Schedules a runnable action for the given lifecycle
     * @param lifecycle     the lifecycle the action is bound to
     * @param action        the action to run
     */
    @SuppressWarnings("WeakerAccess")
    public static void runOnLifecycleNow( @NonNull androidx.lifecycle.LifecycleOwner lifecycle, Runnable action ) {
        DeviceUtils.runOnLifecycleNow( lifecycle, action );
    }

    /**
     *
     * @param type  the type of the class whose superclass type argument is needed
     * @return      the raw class of the superclass type argument
     */
    @SuppressWarnings("WeakerAccess")
    public static Class getSuperRawClass( @NonNull Class type ) {
        return getRawClass( getSuperTypeArgument(type) );
    }

    /**
     * @param content       the String to break
     */
    @SuppressWarnings("WeakerAccess")
    public static void breakText( String content ) {
        DeviceUtils.breakText(content);
    }

    /**
     *
     * @return  a new BundleBuilder to populate and transform into Bundle object
     */
    @SuppressWarnings("WeakerAccess")
    public static BundleBuilder newBundleBuilder() {
        return new BundleBuilder();
    }

    public static String stripWhitespace( String html ) {
        // Inner spaces and newlines are removed first. trim then drops any other leading or
        // trailing control or space characters, so " a\tb\n " becomes "a\tb".
        return html == null ? EMPTY : html.replace( " ", EMPTY ).replace( "\n", EMPTY ).trim();
    }

    /**
     *
     * @param lines lines to strip newline chars from
     * @return      the same lines but without newline chars
     */
    @SuppressWarnings("WeakerAccess")
    public static String stripNewlines( String lines ) {
        // Only '\n' is removed; any '\r' stays.
        return lines == null ? EMPTY : lines.replace( "\n", EMPTY );
    }

    /**
     *
     * @param action    the action to run on the main thread of the app
     */
    @SuppressWarnings("WeakerAccess")
    public static void runOnMainThread( Runnable action ) {
        DeviceUtils.runOnMainThread(action);
    }

    public static boolean isPrimitive( @NonNull Class clazz ) {
        // void.class is not included.
        return ( clazz == int.class ) || ( clazz == boolean.class ) || ( clazz == long.class ) || ( clazz == byte.class ) ||
                ( clazz == short.class ) || ( clazz == float.class) || ( clazz == double.class ) || ( clazz == char.class );
    }

    public static boolean isChineseChar( char c ) {
        //noinspection UnnecessaryLocalVariable
        boolean result;
        // The range 0x4E00 to 0x9FA5 is inclusive. Each UTF-16 char is checked on its own, so
        // characters outside the BMP never match.
        result = c >= 0x4E00 && c <= 0x9FA5;
        return result;
    }

    /**
     * Schedules a runnable action for the given lifecycle
     * @param lifecycle   the lifecycle the action is bound to
     * @param action      the action to run
     */
    @SuppressWarnings("WeakerAccess")
    public static void runOnLifecycleLater( @NonNull androidx.lifecycle.LifecycleOwner lifecycle, Runnable action ) {
        DeviceUtils.runOnLifecycleLater( lifecycle, action );
    }

    /**
     * @param list          the list to parse
     * @param <T>           the list element type
     * @return              true if the list is null or empty; otherwise false
     */
    public static <T> boolean isNullOrEmpty( List<T> list ) {
        // A list that is non-null but contains only nulls is not empty.
        return ( list == null ) || ( list.size() == 0 );
    }

    /**
     *
     * @return  the result of DeviceUtils.checkDefault()
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean checkDefault() {
        return DeviceUtils.checkDefault();
    }

    /**
     *
     * @param action    the action to run on the main thread of the app
     */
    @SuppressWarnings("WeakerAccess")
    public static void runOnMainThreadNow( Runnable action ) {
        DeviceUtils.runOnMainThreadNow( action );
    }

    // endregion
}
