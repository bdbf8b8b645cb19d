// Stand-in for Play services Tasks: a task already ended, successful when it has a result.
package com.google.android.gms.tasks;
public class Task<T> {
    private final T result;
    public Task(T result) { this.result = result; }
    public boolean isSuccessful() { return result != null; }
    public T getResult() { return result; }
    /**
     * Runs the listener synchronously, unlike Play services.
     */
    public void addOnCompleteListener(OnCompleteListener<T> listener) { listener.onComplete(this); }
}
