// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Task): called members only. The
// stand-in's tasks are already complete when they are handed out.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract TResult getResult();

    /** Throws the task's exception when it is of that type. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** The task is complete: the listener is called at once. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
