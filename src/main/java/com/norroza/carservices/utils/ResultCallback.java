package com.norroza.carservices.utils;

/**
 * The result list of {@link DataResultCallback}; T is always List&lt;String&gt; where it is given.
 */
public abstract class ResultCallback<T> extends DataResultCallback {
}
